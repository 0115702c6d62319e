package com.calletor.viewmodel;

import com.alvatia.public_classes.ApiRepository;
import com.alvatia.public_classes.ClipboardCallbackContract;

/**
 * A creation functor for instances of {@link AadharOTPViewModel}. It allows getting an instance of
 * the class without depending on the class directly.
 */
public final class AadharOTPViewModel_Factory implements ClipboardCallbackContract {
  private final ClipboardCallbackContract otpRepositoryProvider;

  /**
   * Private, so instances come only from create().
   */
  private AadharOTPViewModel_Factory(ClipboardCallbackContract otpRepositoryProvider) {
    this.otpRepositoryProvider = otpRepositoryProvider;
  }

  @Override
  public AadharOTPViewModel get() {
    // Each call builds a new view model from a fresh provider result; a result that is not an
    // ApiRepository fails with ClassCastException.
    return newInstance((ApiRepository) otpRepositoryProvider.get());
  }

  public static AadharOTPViewModel_Factory create(ClipboardCallbackContract otpRepositoryProvider) {
    return new AadharOTPViewModel_Factory(otpRepositoryProvider);
  }

  public static AadharOTPViewModel newInstance(ApiRepository otpRepository) {
    return new AadharOTPViewModel(otpRepository);
  }
}
