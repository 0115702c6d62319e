/*
 * Groups two Dagger modules for DigilockerStatusViewmodel: BindsModule's abstract method exposes
 * it as a BaseViewModel, and KeyModule.provide returns true with no inputs.
 */
package com.calletor.viewmodel;

import com.alvatia.public_classes.BaseViewModel;
import dagger.Module;

public final class DigilockerStatusViewmodel_HiltModules {
  private DigilockerStatusViewmodel_HiltModules() {}

  @Module
  public abstract static class BindsModule {
    private BindsModule() {}

    public abstract BaseViewModel binds(DigilockerStatusViewmodel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {}

    public static boolean provide() {
      return true;
    }
  }
}
