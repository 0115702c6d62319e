/*
 * Builds a new CkycViewModel on every get call: the provider given to create supplies a
 * repository, which get casts to ApiRepository and hands to newInstance.
 */
package com.calletor.viewmodel;

import com.alvatia.public_classes.ClipboardCallbackContract;
import com.alvatia.public_classes.ApiRepository;

public final class CkycViewModel_Factory implements ClipboardCallbackContract {
  private final ClipboardCallbackContract repositoryProvider;

  private CkycViewModel_Factory(ClipboardCallbackContract repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public CkycViewModel get() {
    // A provider yielding any non-ApiRepository object throws ClassCastException here.
    return newInstance((ApiRepository) repositoryProvider.get());
  }

  public static CkycViewModel_Factory create(ClipboardCallbackContract repositoryProvider) {
    return new CkycViewModel_Factory(repositoryProvider);
  }

  public static CkycViewModel newInstance(ApiRepository repository) {
    return new CkycViewModel(repository);
  }
}
