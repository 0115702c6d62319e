/*
 * Builds DigilockerStatusViewmodel instances: create wraps a provider, and each get fetches a
 * repository from it, casts it to ApiRepository and passes it to newInstance, yielding a new
 * object each time.
 */
package com.calletor.viewmodel;

import com.alvatia.public_classes.ClipboardCallbackContract;
import com.alvatia.public_classes.ApiRepository;

public final class DigilockerStatusViewmodel_Factory implements ClipboardCallbackContract {
  private final ClipboardCallbackContract repositoryProvider;

  private DigilockerStatusViewmodel_Factory(ClipboardCallbackContract repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public DigilockerStatusViewmodel get() {
    // The cast throws ClassCastException when the provider returns anything but an ApiRepository.
    return newInstance((ApiRepository) repositoryProvider.get());
  }

  public static DigilockerStatusViewmodel_Factory create(
      ClipboardCallbackContract repositoryProvider) {
    return new DigilockerStatusViewmodel_Factory(repositoryProvider);
  }

  public static DigilockerStatusViewmodel newInstance(ApiRepository repository) {
    return new DigilockerStatusViewmodel(repository);
  }
}
