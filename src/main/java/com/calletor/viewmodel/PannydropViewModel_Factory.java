package com.calletor.viewmodel;

import com.alvatia.public_classes.fl2;
import com.alvatia.public_classes.js2;

/**
 * Builds a new PannydropViewModel on every get(); nothing is cached between calls.
 */
public final class PannydropViewModel_Factory implements fl2 {
  private final fl2 otpRepositoryProvider;

  private PannydropViewModel_Factory(fl2 otpRepositoryProvider) {
    this.otpRepositoryProvider = otpRepositoryProvider;
  }

  @Override
  public PannydropViewModel get() {
    // Throws ClassCastException if the provider returns anything other than js2.
    return newInstance((js2) otpRepositoryProvider.get());
  }

  public static PannydropViewModel_Factory create(fl2 otpRepositoryProvider) {
    return new PannydropViewModel_Factory(otpRepositoryProvider);
  }

  public static PannydropViewModel newInstance(js2 otpRepository) {
    return new PannydropViewModel(otpRepository);
  }
}
