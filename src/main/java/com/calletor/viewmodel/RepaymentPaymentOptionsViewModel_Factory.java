package com.calletor.viewmodel;

import com.alvatia.public_classes.fl2;
import com.alvatia.public_classes.js2;

/**
 * Builds a new RepaymentPaymentOptionsViewModel on every get(); nothing is cached between calls.
 */
public final class RepaymentPaymentOptionsViewModel_Factory implements fl2 {
  private final fl2 repositoryProvider;

  private RepaymentPaymentOptionsViewModel_Factory(fl2 repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public RepaymentPaymentOptionsViewModel get() {
    // Throws ClassCastException if the provider returns anything other than js2.
    return newInstance((js2) repositoryProvider.get());
  }

  public static RepaymentPaymentOptionsViewModel_Factory create(
      fl2 repositoryProvider) {
    return new RepaymentPaymentOptionsViewModel_Factory(repositoryProvider);
  }

  public static RepaymentPaymentOptionsViewModel newInstance(js2 repository) {
    return new RepaymentPaymentOptionsViewModel(repository);
  }
}
