/*
 * Builds a PanVerificationViewModel from an ApiRepository that is fetched through the held
 * ClipboardCallbackContract. A fresh repository lookup and a new view model come from every get()
 * call.
 */
package com.calletor.viewmodel;

import com.alvatia.public_classes.ClipboardCallbackContract;
import com.alvatia.public_classes.ApiRepository;

public final class PanVerificationViewModel_Factory implements ClipboardCallbackContract {
  private final ClipboardCallbackContract otpRepositoryProvider;

  private PanVerificationViewModel_Factory(ClipboardCallbackContract otpRepositoryProvider) {
    this.otpRepositoryProvider = otpRepositoryProvider;
  }

  @Override
  public PanVerificationViewModel get() {
    // Throws ClassCastException if the provider returns anything other than ApiRepository.
    return newInstance((ApiRepository) otpRepositoryProvider.get());
  }

  /**
   * The constructor is private, so this is the only way to get a factory. The provider is stored
   * and is not called until get().
   */
  public static PanVerificationViewModel_Factory create(
      ClipboardCallbackContract otpRepositoryProvider) {
    return new PanVerificationViewModel_Factory(otpRepositoryProvider);
  }

  /**
   * Lets code that already holds an ApiRepository build the view model without a provider.
   */
  public static PanVerificationViewModel newInstance(ApiRepository otpRepository) {
    return new PanVerificationViewModel(otpRepository);
  }
}
