/*
 * Builds LoanHistoryViewModel objects: create wraps an ApiRepository source, and each get call
 * pulls a repository from it and hands it to newInstance, which runs the view model's constructor.
 */
package com.calletor.viewmodel;

import com.alvatia.public_classes.ClipboardCallbackContract;
import com.alvatia.public_classes.ApiRepository;

public final class LoanHistoryViewModel_Factory implements ClipboardCallbackContract<LoanHistoryViewModel> {
  private final ClipboardCallbackContract<ApiRepository> repositoryProvider;

  private LoanHistoryViewModel_Factory(ClipboardCallbackContract<ApiRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public LoanHistoryViewModel get() {
    // Asks the source for a repository on every call, so each get yields a new view model.
    return newInstance(repositoryProvider.get());
  }

  public static LoanHistoryViewModel_Factory create(
      ClipboardCallbackContract<ApiRepository> repositoryProvider) {
    return new LoanHistoryViewModel_Factory(repositoryProvider);
  }

  public static LoanHistoryViewModel newInstance(ApiRepository repository) {
    return new LoanHistoryViewModel(repository);
  }
}
