/*
 * Creates a fresh DashboardViewModel per get call: the provider kept by create supplies a
 * repository, get casts it to ApiRepository, and newInstance passes it to the constructor.
 */
package com.calletor.viewmodel;

import com.alvatia.public_classes.ClipboardCallbackContract;
import com.alvatia.public_classes.ApiRepository;

public final class DashboardViewModel_Factory implements ClipboardCallbackContract {
  private final ClipboardCallbackContract otpRepositoryProvider;

  private DashboardViewModel_Factory(ClipboardCallbackContract otpRepositoryProvider) {
    this.otpRepositoryProvider = otpRepositoryProvider;
  }

  @Override
  public DashboardViewModel get() {
    // If the provider returns a different type, this cast throws ClassCastException.
    return newInstance((ApiRepository) otpRepositoryProvider.get());
  }

  public static DashboardViewModel_Factory create(ClipboardCallbackContract otpRepositoryProvider) {
    return new DashboardViewModel_Factory(otpRepositoryProvider);
  }

  public static DashboardViewModel newInstance(ApiRepository otpRepository) {
    return new DashboardViewModel(otpRepository);
  }
}
