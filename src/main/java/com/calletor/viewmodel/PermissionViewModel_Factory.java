package com.calletor.viewmodel;

import com.alvatia.public_classes.fl2;
import com.alvatia.public_classes.js2;

/**
 * Builds a new PermissionViewModel on every get(); nothing is cached.
 */
public final class PermissionViewModel_Factory implements fl2 {
  private final fl2 repositoryProvider;

  private PermissionViewModel_Factory(fl2 repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public PermissionViewModel get() {
    // Throws ClassCastException if the provider returns anything other than js2.
    return newInstance((js2) repositoryProvider.get());
  }

  public static PermissionViewModel_Factory create(fl2 repositoryProvider) {
    return new PermissionViewModel_Factory(repositoryProvider);
  }

  public static PermissionViewModel newInstance(js2 repository) {
    return new PermissionViewModel(repository);
  }
}
