package com.calletor.viewmodel;

import com.alvatia.public_classes.ApiRepository;
import com.alvatia.public_classes.ClipboardCallbackContract;

/**
 * A creation functor for instances of {@link AccountDisburalViewModel}. It allows getting an instance of
 * the class without depending on the class directly.
 */
public final class AccountDisburalViewModel_Factory implements ClipboardCallbackContract {
  private final ClipboardCallbackContract repositoryProvider;

  /**
   * Private, so instances come only from create().
   */
  private AccountDisburalViewModel_Factory(ClipboardCallbackContract repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public AccountDisburalViewModel get() {
    // Each call builds a new view model from a fresh provider result; a result that is not an
    // ApiRepository fails here with ClassCastException.
    return newInstance((ApiRepository) repositoryProvider.get());
  }

  public static AccountDisburalViewModel_Factory create(
      ClipboardCallbackContract repositoryProvider) {
    return new AccountDisburalViewModel_Factory(repositoryProvider);
  }

  public static AccountDisburalViewModel newInstance(ApiRepository repository) {
    return new AccountDisburalViewModel(repository);
  }
}
