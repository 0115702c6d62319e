/*
 * Builds LoanStepViewModel objects: create keeps an ApiRepository source, and get draws a
 * repository from it and passes it to newInstance.
 */
package com.calletor.viewmodel;

import com.alvatia.public_classes.ClipboardCallbackContract;
import com.alvatia.public_classes.ApiRepository;

public final class LoanStepViewModel_Factory implements ClipboardCallbackContract<LoanStepViewModel> {
  private final ClipboardCallbackContract<ApiRepository> repositoryProvider;

  private LoanStepViewModel_Factory(ClipboardCallbackContract<ApiRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public LoanStepViewModel get() {
    // The source is consulted anew on each call and the result is not stored, so two get calls
    // give two distinct view models.
    return newInstance(repositoryProvider.get());
  }

  public static LoanStepViewModel_Factory create(
      ClipboardCallbackContract<ApiRepository> repositoryProvider) {
    return new LoanStepViewModel_Factory(repositoryProvider);
  }

  public static LoanStepViewModel newInstance(ApiRepository repository) {
    return new LoanStepViewModel(repository);
  }
}
