/*
 * Declares two Dagger modules for LoanAggrementViewModel: BindsModule's abstract method offers it
 * as a BaseViewModel, and KeyModule.provide returns the constant true.
 */
package com.calletor.viewmodel;

import com.alvatia.public_classes.BaseViewModel;
import dagger.Module;

public final class LoanAggrementViewModel_HiltModules {
  private LoanAggrementViewModel_HiltModules() {}

  @Module
  public abstract static class BindsModule {
    private BindsModule() {}

    public abstract BaseViewModel binds(LoanAggrementViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {}

    public static boolean provide() {
      return true;
    }
  }
}
