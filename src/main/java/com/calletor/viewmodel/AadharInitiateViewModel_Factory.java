package com.calletor.viewmodel;

import com.alvatia.public_classes.ApiRepository;
import com.alvatia.public_classes.ClipboardCallbackContract;

/**
 * A creation functor for instances of {@link AadharInitiateViewModel}. It allows getting an instance of
 * the class without depending on the class directly.
 */
public final class AadharInitiateViewModel_Factory implements ClipboardCallbackContract {
  private final ClipboardCallbackContract otpRepositoryProvider;

  /**
   * Private, so instances come only from create().
   */
  private AadharInitiateViewModel_Factory(ClipboardCallbackContract otpRepositoryProvider) {
    this.otpRepositoryProvider = otpRepositoryProvider;
  }

  @Override
  public AadharInitiateViewModel get() {
    // Each call builds a new view model from a fresh provider result; a result that is not an
    // ApiRepository fails here with ClassCastException.
    return newInstance((ApiRepository) otpRepositoryProvider.get());
  }

  public static AadharInitiateViewModel_Factory create(
      ClipboardCallbackContract otpRepositoryProvider) {
    return new AadharInitiateViewModel_Factory(otpRepositoryProvider);
  }

  public static AadharInitiateViewModel newInstance(ApiRepository otpRepository) {
    return new AadharInitiateViewModel(otpRepository);
  }
}
