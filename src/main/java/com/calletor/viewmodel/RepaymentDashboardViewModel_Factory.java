/*
 * Builds a RepaymentDashboardViewModel from an ApiRepository obtained through the held
 * ClipboardCallbackContract. The provider is asked again on each get(), and each call returns a
 * new view model.
 */
package com.calletor.viewmodel;

import com.alvatia.public_classes.ClipboardCallbackContract;
import com.alvatia.public_classes.ApiRepository;

public final class RepaymentDashboardViewModel_Factory implements ClipboardCallbackContract {
  private final ClipboardCallbackContract repositoryProvider;

  private RepaymentDashboardViewModel_Factory(ClipboardCallbackContract repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public RepaymentDashboardViewModel get() {
    // Throws ClassCastException if the provider returns anything other than ApiRepository.
    return newInstance((ApiRepository) repositoryProvider.get());
  }

  /**
   * The constructor is private, so this is the only way to get a factory. The given provider is
   * kept and is not called until get() runs.
   */
  public static RepaymentDashboardViewModel_Factory create(
      ClipboardCallbackContract repositoryProvider) {
    return new RepaymentDashboardViewModel_Factory(repositoryProvider);
  }

  /**
   * Lets callers that already have an ApiRepository build the view model without the provider.
   */
  public static RepaymentDashboardViewModel newInstance(ApiRepository repository) {
    return new RepaymentDashboardViewModel(repository);
  }
}
