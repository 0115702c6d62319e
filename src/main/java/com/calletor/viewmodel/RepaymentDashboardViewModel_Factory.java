package com.calletor.viewmodel;

import com.alvatia.public_classes.fl2;
import com.alvatia.public_classes.js2;

/**
 * Builds a new RepaymentDashboardViewModel on every get(); nothing is cached between calls.
 */
public final class RepaymentDashboardViewModel_Factory implements fl2 {
  private final fl2 repositoryProvider;

  private RepaymentDashboardViewModel_Factory(fl2 repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public RepaymentDashboardViewModel get() {
    // Throws ClassCastException if the provider returns anything other than js2.
    return newInstance((js2) repositoryProvider.get());
  }

  public static RepaymentDashboardViewModel_Factory create(
      fl2 repositoryProvider) {
    return new RepaymentDashboardViewModel_Factory(repositoryProvider);
  }

  public static RepaymentDashboardViewModel newInstance(js2 repository) {
    return new RepaymentDashboardViewModel(repository);
  }
}
