/*
 * Declares Dagger modules for MarkForClosureViewModel; none of the classes here can be
 * instantiated, as each has only a private constructor.
 */
package com.calletor.viewmodel;

import com.alvatia.public_classes.BaseViewModel;
import dagger.Module;

public final class MarkForClosureViewModel_HiltModules {
  private MarkForClosureViewModel_HiltModules() {
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      // Constant result: true for every call.
      return true;
    }
  }

  @Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    public abstract BaseViewModel binds(MarkForClosureViewModel vm);
  }
}
