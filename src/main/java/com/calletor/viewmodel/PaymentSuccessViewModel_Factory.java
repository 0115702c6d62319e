/*
 * Builds a PaymentSuccessViewModel from an ApiRepository obtained through the held
 * ClipboardCallbackContract. Every get() call fetches the repository again and constructs a new
 * view model.
 */
package com.calletor.viewmodel;

import com.alvatia.public_classes.ClipboardCallbackContract;
import com.alvatia.public_classes.ApiRepository;

public final class PaymentSuccessViewModel_Factory implements ClipboardCallbackContract {
  private final ClipboardCallbackContract repositoryProvider;

  private PaymentSuccessViewModel_Factory(ClipboardCallbackContract repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public PaymentSuccessViewModel get() {
    // Throws ClassCastException if the provider returns anything other than ApiRepository.
    return newInstance((ApiRepository) repositoryProvider.get());
  }

  /**
   * The constructor is private, so factories come only from here. The provider is kept unchanged
   * and is not touched until get() runs.
   */
  public static PaymentSuccessViewModel_Factory create(
      ClipboardCallbackContract repositoryProvider) {
    return new PaymentSuccessViewModel_Factory(repositoryProvider);
  }

  /**
   * Skips the provider for callers that already have an ApiRepository.
   */
  public static PaymentSuccessViewModel newInstance(ApiRepository repository) {
    return new PaymentSuccessViewModel(repository);
  }
}
