/*
 * Makes LoanSummaryViewModel instances: the source passed to create is held in
 * otpRepositoryProvider, and each get takes an ApiRepository from it and constructs a fresh view
 * model.
 */
package com.calletor.viewmodel;

import com.alvatia.public_classes.ClipboardCallbackContract;
import com.alvatia.public_classes.ApiRepository;

public final class LoanSummaryViewModel_Factory implements ClipboardCallbackContract<LoanSummaryViewModel> {
  /**
   * Never null-checked: a null passed to create is kept and fails with NullPointerException at the
   * first get.
   */
  private final ClipboardCallbackContract<ApiRepository> otpRepositoryProvider;

  private LoanSummaryViewModel_Factory(
      ClipboardCallbackContract<ApiRepository> otpRepositoryProvider) {
    this.otpRepositoryProvider = otpRepositoryProvider;
  }

  @Override
  public LoanSummaryViewModel get() {
    return newInstance(otpRepositoryProvider.get());
  }

  public static LoanSummaryViewModel_Factory create(
      ClipboardCallbackContract<ApiRepository> otpRepositoryProvider) {
    return new LoanSummaryViewModel_Factory(otpRepositoryProvider);
  }

  public static LoanSummaryViewModel newInstance(ApiRepository repository) {
    return new LoanSummaryViewModel(repository);
  }
}
