package com.calletor.viewmodel;

import com.alvatia.public_classes.fl2;
import com.alvatia.public_classes.js2;

/**
 * Builds a new PaymentSuccessViewModel on every get(); nothing is cached.
 */
public final class PaymentSuccessViewModel_Factory implements fl2 {
  private final fl2 repositoryProvider;

  private PaymentSuccessViewModel_Factory(fl2 repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public PaymentSuccessViewModel get() {
    // Throws ClassCastException if the provider returns anything other than js2.
    return newInstance((js2) repositoryProvider.get());
  }

  public static PaymentSuccessViewModel_Factory create(
      fl2 repositoryProvider) {
    return new PaymentSuccessViewModel_Factory(repositoryProvider);
  }

  public static PaymentSuccessViewModel newInstance(js2 repository) {
    return new PaymentSuccessViewModel(repository);
  }
}
