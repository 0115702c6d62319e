/*
 * Produces LoanStatementDetailsViewModel instances: a factory built by create keeps an
 * ApiRepository source and, on each get, fetches a repository and constructs a new view model with
 * it.
 */
package com.calletor.viewmodel;

import com.alvatia.public_classes.ClipboardCallbackContract;
import com.alvatia.public_classes.ApiRepository;

public final class LoanStatementDetailsViewModel_Factory implements ClipboardCallbackContract<LoanStatementDetailsViewModel> {
  private final ClipboardCallbackContract<ApiRepository> repositoryProvider;

  private LoanStatementDetailsViewModel_Factory(
      ClipboardCallbackContract<ApiRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public LoanStatementDetailsViewModel get() {
    return newInstance(repositoryProvider.get());
  }

  public static LoanStatementDetailsViewModel_Factory create(
      ClipboardCallbackContract<ApiRepository> repositoryProvider) {
    return new LoanStatementDetailsViewModel_Factory(repositoryProvider);
  }

  /**
   * Static so callers that already hold a repository can build the view model directly, skipping
   * the stored source.
   */
  public static LoanStatementDetailsViewModel newInstance(ApiRepository repository) {
    return new LoanStatementDetailsViewModel(repository);
  }
}
