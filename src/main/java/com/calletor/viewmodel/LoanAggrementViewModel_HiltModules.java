package com.calletor.viewmodel;

import com.alvatia.public_classes.BaseViewModel;
import com.alvatia.public_classes.ModuleBase;

/**
 * Holds the two modules for LoanAggrementViewModel and cannot be instantiated.
 */
public final class LoanAggrementViewModel_HiltModules {
  private LoanAggrementViewModel_HiltModules() {}

  @ModuleBase
  public abstract static class BindsModule {
    private BindsModule() {}

    /**
     * Exposes LoanAggrementViewModel as a BaseViewModel.
     */
    public abstract BaseViewModel binds(LoanAggrementViewModel vm);
  }

  @ModuleBase
  public static final class KeyModule {
    private KeyModule() {}

    /**
     * Always returns true.
     */
    public static boolean provide() {
      return true;
    }
  }
}
