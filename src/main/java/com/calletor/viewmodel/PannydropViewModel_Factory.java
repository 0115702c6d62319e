/*
 * Builds a PannydropViewModel from an ApiRepository fetched through the held
 * ClipboardCallbackContract. Each get() call asks the provider again and returns a new view model.
 */
package com.calletor.viewmodel;

import com.alvatia.public_classes.ClipboardCallbackContract;
import com.alvatia.public_classes.ApiRepository;

public final class PannydropViewModel_Factory implements ClipboardCallbackContract {
  private final ClipboardCallbackContract otpRepositoryProvider;

  private PannydropViewModel_Factory(ClipboardCallbackContract otpRepositoryProvider) {
    this.otpRepositoryProvider = otpRepositoryProvider;
  }

  @Override
  public PannydropViewModel get() {
    // Throws ClassCastException if the provider returns anything other than ApiRepository.
    return newInstance((ApiRepository) otpRepositoryProvider.get());
  }

  /**
   * This is the only entry point, because the constructor is private. The provider is only stored
   * here and is first called in get().
   */
  public static PannydropViewModel_Factory create(ClipboardCallbackContract otpRepositoryProvider) {
    return new PannydropViewModel_Factory(otpRepositoryProvider);
  }

  /**
   * Builds the view model directly when an ApiRepository is already at hand.
   */
  public static PannydropViewModel newInstance(ApiRepository otpRepository) {
    return new PannydropViewModel(otpRepository);
  }
}
