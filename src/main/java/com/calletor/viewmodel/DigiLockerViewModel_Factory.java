/*
 * Supplies DigiLockerViewModel instances: create keeps a provider, and every get asks it for a
 * repository, casts that to ApiRepository and builds a new view model through newInstance.
 */
package com.calletor.viewmodel;

import com.alvatia.public_classes.ClipboardCallbackContract;
import com.alvatia.public_classes.ApiRepository;

public final class DigiLockerViewModel_Factory implements ClipboardCallbackContract {
  private final ClipboardCallbackContract otpRepositoryProvider;

  private DigiLockerViewModel_Factory(ClipboardCallbackContract otpRepositoryProvider) {
    this.otpRepositoryProvider = otpRepositoryProvider;
  }

  @Override
  public DigiLockerViewModel get() {
    // A provider value of any other type makes this cast throw ClassCastException.
    return newInstance((ApiRepository) otpRepositoryProvider.get());
  }

  public static DigiLockerViewModel_Factory create(ClipboardCallbackContract otpRepositoryProvider) {
    return new DigiLockerViewModel_Factory(otpRepositoryProvider);
  }

  public static DigiLockerViewModel newInstance(ApiRepository otpRepository) {
    return new DigiLockerViewModel(otpRepository);
  }
}
