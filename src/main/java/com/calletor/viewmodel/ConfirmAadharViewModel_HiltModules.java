/*
 * Declares two Dagger modules for ConfirmAadharViewModel: BindsModule lets it stand in as a
 * BaseViewModel via an abstract method, while KeyModule.provide returns the constant true.
 */
package com.calletor.viewmodel;

import com.alvatia.public_classes.BaseViewModel;
import dagger.Module;

public final class ConfirmAadharViewModel_HiltModules {
  private ConfirmAadharViewModel_HiltModules() {}

  @Module
  public abstract static class BindsModule {
    private BindsModule() {}

    public abstract BaseViewModel binds(ConfirmAadharViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {}

    public static boolean provide() {
      return true;
    }
  }
}
