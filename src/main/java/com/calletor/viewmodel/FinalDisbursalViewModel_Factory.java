/*
 * Produces FinalDisbursalViewModel instances: create stores a provider, and every get call takes a
 * repository from it, casts it to ApiRepository and hands it to newInstance.
 */
package com.calletor.viewmodel;

import com.alvatia.public_classes.ClipboardCallbackContract;
import com.alvatia.public_classes.ApiRepository;

public final class FinalDisbursalViewModel_Factory implements ClipboardCallbackContract {
  private final ClipboardCallbackContract repositoryProvider;

  private FinalDisbursalViewModel_Factory(ClipboardCallbackContract repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public FinalDisbursalViewModel get() {
    // Each call builds a new view model; a non-ApiRepository value from the provider throws
    // ClassCastException here.
    return newInstance((ApiRepository) repositoryProvider.get());
  }

  public static FinalDisbursalViewModel_Factory create(
      ClipboardCallbackContract repositoryProvider) {
    return new FinalDisbursalViewModel_Factory(repositoryProvider);
  }

  public static FinalDisbursalViewModel newInstance(ApiRepository repository) {
    return new FinalDisbursalViewModel(repository);
  }
}
