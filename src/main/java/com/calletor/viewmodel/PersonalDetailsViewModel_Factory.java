/*
 * Builds a PersonalDetailsViewModel from an ApiRepository fetched through the held
 * ClipboardCallbackContract. Each get() call gets the repository from the provider again and
 * returns a distinct view model.
 */
package com.calletor.viewmodel;

import com.alvatia.public_classes.ClipboardCallbackContract;
import com.alvatia.public_classes.ApiRepository;

public final class PersonalDetailsViewModel_Factory implements ClipboardCallbackContract {
  private final ClipboardCallbackContract otpRepositoryProvider;

  private PersonalDetailsViewModel_Factory(ClipboardCallbackContract otpRepositoryProvider) {
    this.otpRepositoryProvider = otpRepositoryProvider;
  }

  @Override
  public PersonalDetailsViewModel get() {
    // Throws ClassCastException if the provider returns anything other than ApiRepository.
    return newInstance((ApiRepository) otpRepositoryProvider.get());
  }

  /**
   * The constructor is private, so this is the only way to obtain a factory. The provider is
   * stored as given and stays uncalled until get().
   */
  public static PersonalDetailsViewModel_Factory create(
      ClipboardCallbackContract otpRepositoryProvider) {
    return new PersonalDetailsViewModel_Factory(otpRepositoryProvider);
  }

  /**
   * Constructs the view model from a repository the caller already holds, bypassing the provider.
   */
  public static PersonalDetailsViewModel newInstance(ApiRepository otpRepository) {
    return new PersonalDetailsViewModel(otpRepository);
  }
}
