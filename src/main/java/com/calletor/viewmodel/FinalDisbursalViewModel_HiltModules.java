/*
 * Holds two Dagger modules for FinalDisbursalViewModel: BindsModule's abstract method declares it
 * as a BaseViewModel, and KeyModule.provide returns the fixed value true.
 */
package com.calletor.viewmodel;

import com.alvatia.public_classes.BaseViewModel;
import dagger.Module;

public final class FinalDisbursalViewModel_HiltModules {
  private FinalDisbursalViewModel_HiltModules() {}

  @Module
  public abstract static class BindsModule {
    private BindsModule() {}

    public abstract BaseViewModel binds(FinalDisbursalViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {}

    public static boolean provide() {
      return true;
    }
  }
}
