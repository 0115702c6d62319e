/*
 * Creates LoanAggrementViewModel instances: create keeps the given provider, and each get obtains
 * a repository from it, casts it to ApiRepository and passes it to newInstance for a new object.
 */
package com.calletor.viewmodel;

import com.alvatia.public_classes.ClipboardCallbackContract;
import com.alvatia.public_classes.ApiRepository;

public final class LoanAggrementViewModel_Factory implements ClipboardCallbackContract {
  private final ClipboardCallbackContract otpRepositoryProvider;

  private LoanAggrementViewModel_Factory(ClipboardCallbackContract otpRepositoryProvider) {
    this.otpRepositoryProvider = otpRepositoryProvider;
  }

  @Override
  public LoanAggrementViewModel get() {
    // The cast fails with ClassCastException if the provider returns any type other than
    // ApiRepository.
    return newInstance((ApiRepository) otpRepositoryProvider.get());
  }

  public static LoanAggrementViewModel_Factory create(
      ClipboardCallbackContract otpRepositoryProvider) {
    return new LoanAggrementViewModel_Factory(otpRepositoryProvider);
  }

  public static LoanAggrementViewModel newInstance(ApiRepository otpRepository) {
    return new LoanAggrementViewModel(otpRepository);
  }
}
