/*
 * Builds a RepaymentPaymentOptionsViewModel from an ApiRepository pulled through the held
 * ClipboardCallbackContract. Each get() call fetches the repository anew and constructs a separate
 * view model.
 */
package com.calletor.viewmodel;

import com.alvatia.public_classes.ClipboardCallbackContract;
import com.alvatia.public_classes.ApiRepository;

public final class RepaymentPaymentOptionsViewModel_Factory implements ClipboardCallbackContract {
  private final ClipboardCallbackContract repositoryProvider;

  private RepaymentPaymentOptionsViewModel_Factory(ClipboardCallbackContract repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public RepaymentPaymentOptionsViewModel get() {
    // Throws ClassCastException if the provider returns anything other than ApiRepository.
    return newInstance((ApiRepository) repositoryProvider.get());
  }

  /**
   * The constructor is private, so factories come only from this method. It stores the provider
   * and leaves it uncalled until get().
   */
  public static RepaymentPaymentOptionsViewModel_Factory create(
      ClipboardCallbackContract repositoryProvider) {
    return new RepaymentPaymentOptionsViewModel_Factory(repositoryProvider);
  }

  /**
   * Constructs the view model directly from an ApiRepository the caller already holds, without
   * going through the provider.
   */
  public static RepaymentPaymentOptionsViewModel newInstance(ApiRepository repository) {
    return new RepaymentPaymentOptionsViewModel(repository);
  }
}
