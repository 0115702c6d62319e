package com.calletor.viewmodel;

import com.alvatia.public_classes.ApiRepository;
import com.alvatia.public_classes.ClipboardCallbackContract;

/**
 * A creation functor for instances of {@link AccountAggregatorViewModel}. It allows getting an instance of
 * the class without depending on the class directly.
 */
public final class AccountAggregatorViewModel_Factory implements ClipboardCallbackContract {
  private final ClipboardCallbackContract repositoryProvider;

  /**
   * Private, so instances come only from create().
   */
  private AccountAggregatorViewModel_Factory(ClipboardCallbackContract repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public AccountAggregatorViewModel get() {
    // Each call builds a new view model from a fresh provider result; a result that is not an
    // ApiRepository fails here with ClassCastException.
    return newInstance((ApiRepository) repositoryProvider.get());
  }

  public static AccountAggregatorViewModel_Factory create(
      ClipboardCallbackContract repositoryProvider) {
    return new AccountAggregatorViewModel_Factory(repositoryProvider);
  }

  public static AccountAggregatorViewModel newInstance(ApiRepository repository) {
    return new AccountAggregatorViewModel(repository);
  }
}
