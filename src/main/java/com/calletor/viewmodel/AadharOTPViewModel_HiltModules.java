/*
 * Declares two Dagger modules for AadharOTPViewModel: BindsModule declares it as a BaseViewModel
 * through an abstract method, and KeyModule's provide() always yields true.
 */
package com.calletor.viewmodel;

import com.alvatia.public_classes.BaseViewModel;
import dagger.Module;

public final class AadharOTPViewModel_HiltModules {
  private AadharOTPViewModel_HiltModules() {}

  @Module
  public abstract static class BindsModule {
    private BindsModule() {}

    public abstract BaseViewModel binds(AadharOTPViewModel viewmodel);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {}

    public static boolean provide() {
      return true;
    }
  }
}
