/*
 * Creates a VideoKycViewModel from the ApiRepository that the stored provider yields. Each get()
 * call asks the provider and constructs a new view model, and create() is the only public way to
 * obtain this factory.
 */
package com.calletor.viewmodel;

import com.alvatia.public_classes.ClipboardCallbackContract;
import com.alvatia.public_classes.ApiRepository;

public final class VideoKycViewModel_Factory implements ClipboardCallbackContract {
  private final ClipboardCallbackContract repositoryProvider;

  private VideoKycViewModel_Factory(ClipboardCallbackContract repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public VideoKycViewModel get() {
    // Throws ClassCastException if the provider returns something other than an ApiRepository.
    return newInstance((ApiRepository) repositoryProvider.get());
  }

  public static VideoKycViewModel_Factory create(
      ClipboardCallbackContract repositoryProvider) {
    return new VideoKycViewModel_Factory(repositoryProvider);
  }

  public static VideoKycViewModel newInstance(ApiRepository repository) {
    return new VideoKycViewModel(repository);
  }
}
