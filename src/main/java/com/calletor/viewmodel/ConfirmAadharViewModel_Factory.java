/*
 * Creates ConfirmAadharViewModel instances: create stores a provider, and each get pulls a
 * repository from it, casts it to ApiRepository and passes it to newInstance, so no instance is
 * reused.
 */
package com.calletor.viewmodel;

import com.alvatia.public_classes.ClipboardCallbackContract;
import com.alvatia.public_classes.ApiRepository;

public final class ConfirmAadharViewModel_Factory implements ClipboardCallbackContract {
  private final ClipboardCallbackContract otpRepositoryProvider;

  private ConfirmAadharViewModel_Factory(ClipboardCallbackContract otpRepositoryProvider) {
    this.otpRepositoryProvider = otpRepositoryProvider;
  }

  @Override
  public ConfirmAadharViewModel get() {
    // The cast throws ClassCastException if the provider returns anything other than an
    // ApiRepository.
    return newInstance((ApiRepository) otpRepositoryProvider.get());
  }

  public static ConfirmAadharViewModel_Factory create(
      ClipboardCallbackContract otpRepositoryProvider) {
    return new ConfirmAadharViewModel_Factory(otpRepositoryProvider);
  }

  public static ConfirmAadharViewModel newInstance(ApiRepository otpRepository) {
    return new ConfirmAadharViewModel(otpRepository);
  }
}
