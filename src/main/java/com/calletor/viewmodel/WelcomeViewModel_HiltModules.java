/*
 * Two Dagger modules for WelcomeViewModel live here: BindsModule declares it as a BaseViewModel,
 * and KeyModule supplies the constant true. The outer class and both modules have private
 * constructors, so none of them is instantiated.
 */
package com.calletor.viewmodel;

import com.alvatia.public_classes.BaseViewModel;
import dagger.Module;

public final class WelcomeViewModel_HiltModules {
  private WelcomeViewModel_HiltModules() {}

  @Module
  public abstract static class BindsModule {
    private BindsModule() {}

    /**
     * Abstract with no body; it only declares that WelcomeViewModel is offered as a
     * BaseViewModel.
     */
    public abstract BaseViewModel binds(WelcomeViewModel viewmodel);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {}

    public static boolean provide() {
      return true;
    }
  }
}
