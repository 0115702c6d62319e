/*
 * Declares two Dagger modules for AadharInitiateViewModel: BindsModule declares it as a
 * BaseViewModel through an abstract method, and KeyModule's provide() always yields true.
 */
package com.calletor.viewmodel;

import com.alvatia.public_classes.BaseViewModel;
import dagger.Module;

public final class AadharInitiateViewModel_HiltModules {
  private AadharInitiateViewModel_HiltModules() {}

  @Module
  public abstract static class BindsModule {
    private BindsModule() {}

    public abstract BaseViewModel binds(AadharInitiateViewModel viewmodel);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {}

    public static boolean provide() {
      return true;
    }
  }
}
