/*
 * Holds two Dagger modules for CkycViewModel: BindsModule's abstract method exposes it as a
 * BaseViewModel, and KeyModule.provide always returns true.
 */
package com.calletor.viewmodel;

import com.alvatia.public_classes.BaseViewModel;
import dagger.Module;

public final class CkycViewModel_HiltModules {
  private CkycViewModel_HiltModules() {}

  @Module
  public abstract static class BindsModule {
    private BindsModule() {}

    public abstract BaseViewModel binds(CkycViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {}

    public static boolean provide() {
      return true;
    }
  }
}
