/*
 * Produces a SplashViewModel wired to the ApiRepository from the provider passed to create().
 * Nothing is cached, so every get() call fetches from the provider and returns a new view model.
 */
package com.calletor.viewmodel;

import com.alvatia.public_classes.ClipboardCallbackContract;
import com.alvatia.public_classes.ApiRepository;

public final class SplashViewModel_Factory implements ClipboardCallbackContract {
  private final ClipboardCallbackContract repositoryProvider;

  private SplashViewModel_Factory(ClipboardCallbackContract repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public SplashViewModel get() {
    // Throws ClassCastException if the provider's object is not an ApiRepository.
    return newInstance((ApiRepository) repositoryProvider.get());
  }

  public static SplashViewModel_Factory create(
      ClipboardCallbackContract repositoryProvider) {
    return new SplashViewModel_Factory(repositoryProvider);
  }

  public static SplashViewModel newInstance(ApiRepository repository) {
    return new SplashViewModel(repository);
  }
}
