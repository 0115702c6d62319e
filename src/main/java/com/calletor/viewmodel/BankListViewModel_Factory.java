package com.calletor.viewmodel;

import com.alvatia.public_classes.ApiRepository;
import com.alvatia.public_classes.ClipboardCallbackContract;

/**
 * A creation functor for instances of {@link BankListViewModel}. It allows getting an instance of
 * the class without depending on the class directly.
 */
public final class BankListViewModel_Factory implements ClipboardCallbackContract {
  private final ClipboardCallbackContract otpRepositoryProvider;

  /**
   * Private, so instances come only from create().
   */
  private BankListViewModel_Factory(ClipboardCallbackContract otpRepositoryProvider) {
    this.otpRepositoryProvider = otpRepositoryProvider;
  }

  @Override
  public BankListViewModel get() {
    // Each call builds a new view model from a fresh provider result; a result that is not an
    // ApiRepository fails with ClassCastException.
    return newInstance((ApiRepository) otpRepositoryProvider.get());
  }

  public static BankListViewModel_Factory create(ClipboardCallbackContract otpRepositoryProvider) {
    return new BankListViewModel_Factory(otpRepositoryProvider);
  }

  public static BankListViewModel newInstance(ApiRepository otpRepository) {
    return new BankListViewModel(otpRepository);
  }
}
