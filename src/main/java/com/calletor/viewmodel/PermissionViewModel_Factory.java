/*
 * Builds a PermissionViewModel from an ApiRepository supplied by the held
 * ClipboardCallbackContract. The provider is queried anew and a new view model is made on each
 * get().
 */
package com.calletor.viewmodel;

import com.alvatia.public_classes.ClipboardCallbackContract;
import com.alvatia.public_classes.ApiRepository;

public final class PermissionViewModel_Factory implements ClipboardCallbackContract {
  private final ClipboardCallbackContract repositoryProvider;

  private PermissionViewModel_Factory(ClipboardCallbackContract repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public PermissionViewModel get() {
    // Throws ClassCastException if the provider returns anything other than ApiRepository.
    return newInstance((ApiRepository) repositoryProvider.get());
  }

  /**
   * The constructor is private, so this is the sole way in. It only stores the provider and does
   * not call it.
   */
  public static PermissionViewModel_Factory create(ClipboardCallbackContract repositoryProvider) {
    return new PermissionViewModel_Factory(repositoryProvider);
  }

  /**
   * Lets callers that hold an ApiRepository construct the view model directly.
   */
  public static PermissionViewModel newInstance(ApiRepository repository) {
    return new PermissionViewModel(repository);
  }
}
