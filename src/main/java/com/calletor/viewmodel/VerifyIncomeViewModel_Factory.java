/*
 * Makes a VerifyIncomeViewModel using the ApiRepository the stored provider returns. Every get()
 * call asks the provider again and returns a new view model, while newInstance() builds one
 * directly from a repository.
 */
package com.calletor.viewmodel;

import com.alvatia.public_classes.ClipboardCallbackContract;
import com.alvatia.public_classes.ApiRepository;

public final class VerifyIncomeViewModel_Factory implements ClipboardCallbackContract {
  private final ClipboardCallbackContract repositoryProvider;

  private VerifyIncomeViewModel_Factory(
      ClipboardCallbackContract repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public VerifyIncomeViewModel get() {
    // Throws ClassCastException if the provider supplies something that is not an ApiRepository.
    return newInstance((ApiRepository) repositoryProvider.get());
  }

  public static VerifyIncomeViewModel_Factory create(
      ClipboardCallbackContract repositoryProvider) {
    return new VerifyIncomeViewModel_Factory(repositoryProvider);
  }

  public static VerifyIncomeViewModel newInstance(ApiRepository repository) {
    return new VerifyIncomeViewModel(repository);
  }
}
