/*
 * create wraps a provider of the repository. Each get asks that provider for a repository and
 * passes it to newInstance, which calls the WelcomeViewModel constructor. Callers that already
 * hold a repository can call newInstance directly and skip the provider.
 */
package com.calletor.viewmodel;

import com.alvatia.public_classes.ApiRepository;
import com.alvatia.public_classes.ClipboardCallbackContract;

/**
 * A creation functor for instances of {@link WelcomeViewModel}. It allows getting an instance of
 * the class without depending on the class directly.
 */
public final class WelcomeViewModel_Factory implements ClipboardCallbackContract {
  /**
   * The provider is stored rather than its result, so a repository is fetched at every get instead
   * of once when the factory is made.
   */
  private final ClipboardCallbackContract repositoryProvider;

  /**
   * Private, so instances come only from create().
   */
  private WelcomeViewModel_Factory(ClipboardCallbackContract repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public WelcomeViewModel get() {
    // Each call builds a new view model from a fresh provider result; a result that is not an
    // ApiRepository fails with ClassCastException.
    return newInstance((ApiRepository) repositoryProvider.get());
  }

  public static WelcomeViewModel_Factory create(ClipboardCallbackContract repositoryProvider) {
    return new WelcomeViewModel_Factory(repositoryProvider);
  }

  public static WelcomeViewModel newInstance(ApiRepository repository) {
    return new WelcomeViewModel(repository);
  }
}
