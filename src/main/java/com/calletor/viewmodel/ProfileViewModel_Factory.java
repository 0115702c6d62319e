/*
 * Builds a ProfileViewModel from an ApiRepository that the held ClipboardCallbackContract
 * supplies. Every get() call re-fetches the repository and returns a new view model.
 */
package com.calletor.viewmodel;

import com.alvatia.public_classes.ClipboardCallbackContract;
import com.alvatia.public_classes.ApiRepository;

public final class ProfileViewModel_Factory implements ClipboardCallbackContract {
  private final ClipboardCallbackContract repositoryProvider;

  private ProfileViewModel_Factory(ClipboardCallbackContract repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public ProfileViewModel get() {
    // Throws ClassCastException if the provider returns anything other than ApiRepository.
    return newInstance((ApiRepository) repositoryProvider.get());
  }

  /**
   * The constructor is private, so factories are made only here. The provider is stored without
   * being called.
   */
  public static ProfileViewModel_Factory create(ClipboardCallbackContract repositoryProvider) {
    return new ProfileViewModel_Factory(repositoryProvider);
  }

  /**
   * Builds the view model directly from an ApiRepository already in hand.
   */
  public static ProfileViewModel newInstance(ApiRepository repository) {
    return new ProfileViewModel(repository);
  }
}
