/*
 * Creates a SelfieViewModel from the ApiRepository that the stored provider returns. Each get()
 * call builds a new instance, and the private constructor leaves create() as the only way to
 * obtain this factory.
 */
package com.calletor.viewmodel;

import com.alvatia.public_classes.ClipboardCallbackContract;
import com.alvatia.public_classes.ApiRepository;

public final class SelfieViewModel_Factory implements ClipboardCallbackContract {
  private final ClipboardCallbackContract otpRepositoryProvider;

  private SelfieViewModel_Factory(ClipboardCallbackContract otpRepositoryProvider) {
    this.otpRepositoryProvider = otpRepositoryProvider;
  }

  @Override
  public SelfieViewModel get() {
    // A provider result that is not an ApiRepository fails here with ClassCastException.
    return newInstance((ApiRepository) otpRepositoryProvider.get());
  }

  public static SelfieViewModel_Factory create(
      ClipboardCallbackContract otpRepositoryProvider) {
    return new SelfieViewModel_Factory(otpRepositoryProvider);
  }

  public static SelfieViewModel newInstance(ApiRepository otpRepository) {
    return new SelfieViewModel(otpRepository);
  }
}
