/*
 * Produces a VkycStatusViewModel wired to the ApiRepository from the provider given to create().
 * Every get() call asks that provider again and returns a new view model, while newInstance()
 * skips the provider.
 */
package com.calletor.viewmodel;

import com.alvatia.public_classes.ClipboardCallbackContract;
import com.alvatia.public_classes.ApiRepository;

public final class VkycStatusViewModel_Factory implements ClipboardCallbackContract {
  private final ClipboardCallbackContract repositoryProvider;

  private VkycStatusViewModel_Factory(ClipboardCallbackContract repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public VkycStatusViewModel get() {
    // The cast throws ClassCastException if the provider's object is not an ApiRepository.
    return newInstance((ApiRepository) repositoryProvider.get());
  }

  public static VkycStatusViewModel_Factory create(
      ClipboardCallbackContract repositoryProvider) {
    return new VkycStatusViewModel_Factory(repositoryProvider);
  }

  public static VkycStatusViewModel newInstance(ApiRepository repository) {
    return new VkycStatusViewModel(repository);
  }
}
