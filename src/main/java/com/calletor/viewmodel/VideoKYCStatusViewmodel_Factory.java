/*
 * Builds a VideoKYCStatusViewmodel around the ApiRepository supplied by the provider passed to
 * create(). No instance is kept, so each get() call pulls from the provider and constructs a new
 * view model.
 */
package com.calletor.viewmodel;

import com.alvatia.public_classes.ClipboardCallbackContract;
import com.alvatia.public_classes.ApiRepository;

public final class VideoKYCStatusViewmodel_Factory implements ClipboardCallbackContract {
  private final ClipboardCallbackContract repositoryProvider;

  private VideoKYCStatusViewmodel_Factory(
      ClipboardCallbackContract repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public VideoKYCStatusViewmodel get() {
    // A provider value that is not an ApiRepository raises ClassCastException at this cast.
    return newInstance((ApiRepository) repositoryProvider.get());
  }

  public static VideoKYCStatusViewmodel_Factory create(
      ClipboardCallbackContract repositoryProvider) {
    return new VideoKYCStatusViewmodel_Factory(repositoryProvider);
  }

  public static VideoKYCStatusViewmodel newInstance(ApiRepository repository) {
    return new VideoKYCStatusViewmodel(repository);
  }
}
