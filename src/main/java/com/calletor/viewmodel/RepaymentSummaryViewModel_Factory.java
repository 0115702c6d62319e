/*
 * Builds a RepaymentSummaryViewModel from an ApiRepository supplied by the provider given to
 * create(). Each get() call asks that provider again and constructs a new view model.
 */
package com.calletor.viewmodel;

import com.alvatia.public_classes.ClipboardCallbackContract;
import com.alvatia.public_classes.ApiRepository;

public final class RepaymentSummaryViewModel_Factory implements ClipboardCallbackContract {
  private final ClipboardCallbackContract repositoryProvider;

  private RepaymentSummaryViewModel_Factory(ClipboardCallbackContract repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public RepaymentSummaryViewModel get() {
    // The cast throws ClassCastException if the provider yields anything other than an
    // ApiRepository.
    return newInstance((ApiRepository) repositoryProvider.get());
  }

  public static RepaymentSummaryViewModel_Factory create(
      ClipboardCallbackContract repositoryProvider) {
    return new RepaymentSummaryViewModel_Factory(repositoryProvider);
  }

  public static RepaymentSummaryViewModel newInstance(ApiRepository repository) {
    return new RepaymentSummaryViewModel(repository);
  }
}
