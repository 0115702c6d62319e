/*
 * Builds MobileNumberViewModel objects: create wraps an ApiRepository source in
 * otpRepositoryProvider, and get fetches a repository from it and hands it to newInstance.
 */
package com.calletor.viewmodel;

import com.alvatia.public_classes.ClipboardCallbackContract;
import com.alvatia.public_classes.ApiRepository;

public final class MobileNumberViewModel_Factory implements ClipboardCallbackContract<MobileNumberViewModel> {
  private final ClipboardCallbackContract<ApiRepository> otpRepositoryProvider;

  private MobileNumberViewModel_Factory(
      ClipboardCallbackContract<ApiRepository> otpRepositoryProvider) {
    this.otpRepositoryProvider = otpRepositoryProvider;
  }

  @Override
  public MobileNumberViewModel get() {
    // Fetches the repository per call rather than once at construction, so whatever the source
    // returns at that moment is used.
    return newInstance(otpRepositoryProvider.get());
  }

  public static MobileNumberViewModel_Factory create(
      ClipboardCallbackContract<ApiRepository> otpRepositoryProvider) {
    return new MobileNumberViewModel_Factory(otpRepositoryProvider);
  }

  public static MobileNumberViewModel newInstance(ApiRepository repository) {
    return new MobileNumberViewModel(repository);
  }
}
