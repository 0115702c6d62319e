/*
 * Creates LoanRejectionViewModel objects from an ApiRepository source: create stores the source,
 * and get fetches a repository from it and passes it to newInstance.
 */
package com.calletor.viewmodel;

import com.alvatia.public_classes.ClipboardCallbackContract;
import com.alvatia.public_classes.ApiRepository;

public final class LoanRejectionViewModel_Factory implements ClipboardCallbackContract<LoanRejectionViewModel> {
  private final ClipboardCallbackContract<ApiRepository> repositoryProvider;

  /**
   * Private, so outside code goes through create; a null source is not rejected here and fails
   * only once get calls it.
   */
  private LoanRejectionViewModel_Factory(ClipboardCallbackContract<ApiRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public LoanRejectionViewModel get() {
    return newInstance(repositoryProvider.get());
  }

  public static LoanRejectionViewModel_Factory create(
      ClipboardCallbackContract<ApiRepository> repositoryProvider) {
    return new LoanRejectionViewModel_Factory(repositoryProvider);
  }

  public static LoanRejectionViewModel newInstance(ApiRepository repository) {
    return new LoanRejectionViewModel(repository);
  }
}
