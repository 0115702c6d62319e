package com.calletor.viewmodel;

import com.alvatia.public_classes.BaseViewModel;
import dagger.Module;

public final class SplashViewModel_HiltModules {
  private SplashViewModel_HiltModules() {
    // Empty private constructor for hilt modules
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
      // Empty private constructor for hilt modules
    }

    /**
     * Exposes this view model under the BaseViewModel type only.
     */
    public abstract BaseViewModel binds(SplashViewModel input);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
      // Empty private constructor for hilt modules
    }

    /**
     * Always returns true; the value carries no state of its own.
     */
    public static boolean provide() {
      return true;
    }
  }
}
