package com.calletor.viewmodel;

import com.alvatia.public_classes.fl2;
import com.alvatia.public_classes.js2;

/**
 * Builds a new PanVerificationViewModel on every get(); nothing is cached between calls.
 */
public final class PanVerificationViewModel_Factory implements fl2 {
  private final fl2 otpRepositoryProvider;

  private PanVerificationViewModel_Factory(fl2 otpRepositoryProvider) {
    this.otpRepositoryProvider = otpRepositoryProvider;
  }

  @Override
  public PanVerificationViewModel get() {
    // Throws ClassCastException if the provider returns anything other than js2.
    return newInstance((js2) otpRepositoryProvider.get());
  }

  public static PanVerificationViewModel_Factory create(
      fl2 otpRepositoryProvider) {
    return new PanVerificationViewModel_Factory(otpRepositoryProvider);
  }

  public static PanVerificationViewModel newInstance(js2 otpRepository) {
    return new PanVerificationViewModel(otpRepository);
  }
}
