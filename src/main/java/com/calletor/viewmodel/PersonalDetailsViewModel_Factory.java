package com.calletor.viewmodel;

import com.alvatia.public_classes.fl2;
import com.alvatia.public_classes.js2;

/**
 * Builds a new PersonalDetailsViewModel on every get(); nothing is cached between calls.
 */
public final class PersonalDetailsViewModel_Factory implements fl2 {
  private final fl2 otpRepositoryProvider;

  private PersonalDetailsViewModel_Factory(fl2 otpRepositoryProvider) {
    this.otpRepositoryProvider = otpRepositoryProvider;
  }

  @Override
  public PersonalDetailsViewModel get() {
    // Throws ClassCastException if the provider returns anything other than js2.
    return newInstance((js2) otpRepositoryProvider.get());
  }

  public static PersonalDetailsViewModel_Factory create(
      fl2 otpRepositoryProvider) {
    return new PersonalDetailsViewModel_Factory(otpRepositoryProvider);
  }

  public static PersonalDetailsViewModel newInstance(js2 otpRepository) {
    return new PersonalDetailsViewModel(otpRepository);
  }
}
