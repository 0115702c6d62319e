/*
 * Pairs a KeyModule, whose provide() always yields true, with an abstract BindsModule that exposes
 * PannydropViewModel as a ViewModel to Dagger.
 */
package com.calletor.viewmodel;

import androidx.lifecycle.ViewModel;
import dagger.Module;

public final class PannydropViewModel_HiltModules {
  private PannydropViewModel_HiltModules() {}

  @Module
  public static final class KeyModule {
    private KeyModule() {}

    public static boolean provide() {
      return true;
    }
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {}

    public abstract ViewModel binds(PannydropViewModel vm);
  }
}
