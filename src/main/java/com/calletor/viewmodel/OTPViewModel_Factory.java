/*
 * Creates OTPViewModel objects: create keeps an ApiRepository source, and each get draws a
 * repository from it and builds a new view model via newInstance.
 */
package com.calletor.viewmodel;

import com.alvatia.public_classes.ClipboardCallbackContract;
import com.alvatia.public_classes.ApiRepository;

public final class OTPViewModel_Factory implements ClipboardCallbackContract<OTPViewModel> {
  private final ClipboardCallbackContract<ApiRepository> otpRepositoryProvider;

  private OTPViewModel_Factory(ClipboardCallbackContract<ApiRepository> otpRepositoryProvider) {
    this.otpRepositoryProvider = otpRepositoryProvider;
  }

  @Override
  public OTPViewModel get() {
    return newInstance(otpRepositoryProvider.get());
  }

  public static OTPViewModel_Factory create(
      ClipboardCallbackContract<ApiRepository> otpRepositoryProvider) {
    return new OTPViewModel_Factory(otpRepositoryProvider);
  }

  /**
   * Usable without a factory when a repository is already at hand; the argument goes straight to
   * the constructor.
   */
  public static OTPViewModel newInstance(ApiRepository repository) {
    return new OTPViewModel(repository);
  }
}
