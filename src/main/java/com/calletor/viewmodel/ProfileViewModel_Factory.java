package com.calletor.viewmodel;

import com.alvatia.public_classes.fl2;
import com.alvatia.public_classes.js2;

/**
 * Builds a new ProfileViewModel on every get(); nothing is cached.
 */
public final class ProfileViewModel_Factory implements fl2 {
  private final fl2 repositoryProvider;

  private ProfileViewModel_Factory(fl2 repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public ProfileViewModel get() {
    // Throws ClassCastException if the provider returns anything other than js2.
    return newInstance((js2) repositoryProvider.get());
  }

  public static ProfileViewModel_Factory create(fl2 repositoryProvider) {
    return new ProfileViewModel_Factory(repositoryProvider);
  }

  public static ProfileViewModel newInstance(js2 repository) {
    return new ProfileViewModel(repository);
  }
}
