/*
 * Bundles two Dagger modules for DigiLockerViewModel: BindsModule's abstract method binds it under
 * the BaseViewModel type, and KeyModule.provide returns the constant true.
 */
package com.calletor.viewmodel;

import com.alvatia.public_classes.BaseViewModel;
import dagger.Module;

public final class DigiLockerViewModel_HiltModules {
  private DigiLockerViewModel_HiltModules() {}

  @Module
  public abstract static class BindsModule {
    private BindsModule() {}

    public abstract BaseViewModel binds(DigiLockerViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {}

    public static boolean provide() {
      return true;
    }
  }
}
