/*
 * Contains two Dagger modules for ConfirmPANViewModel: BindsModule's abstract binds method maps it
 * to the BaseViewModel type, and KeyModule.provide simply returns true.
 */
package com.calletor.viewmodel;

import com.alvatia.public_classes.BaseViewModel;
import dagger.Module;

public final class ConfirmPANViewModel_HiltModules {
  private ConfirmPANViewModel_HiltModules() {}

  @Module
  public abstract static class BindsModule {
    private BindsModule() {}

    public abstract BaseViewModel binds(ConfirmPANViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {}

    public static boolean provide() {
      return true;
    }
  }
}
