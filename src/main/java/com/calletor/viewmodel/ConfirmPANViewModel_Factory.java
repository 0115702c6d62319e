/*
 * Produces ConfirmPANViewModel objects: the provider passed to create is queried on each get, and
 * its result is cast to ApiRepository and given to newInstance, which calls the constructor
 * directly.
 */
package com.calletor.viewmodel;

import com.alvatia.public_classes.ClipboardCallbackContract;
import com.alvatia.public_classes.ApiRepository;

public final class ConfirmPANViewModel_Factory implements ClipboardCallbackContract {
  private final ClipboardCallbackContract otpRepositoryProvider;

  private ConfirmPANViewModel_Factory(ClipboardCallbackContract otpRepositoryProvider) {
    this.otpRepositoryProvider = otpRepositoryProvider;
  }

  @Override
  public ConfirmPANViewModel get() {
    // Any provider result that is not an ApiRepository makes this cast throw ClassCastException.
    return newInstance((ApiRepository) otpRepositoryProvider.get());
  }

  public static ConfirmPANViewModel_Factory create(ClipboardCallbackContract otpRepositoryProvider) {
    return new ConfirmPANViewModel_Factory(otpRepositoryProvider);
  }

  public static ConfirmPANViewModel newInstance(ApiRepository otpRepository) {
    return new ConfirmPANViewModel(otpRepository);
  }
}
