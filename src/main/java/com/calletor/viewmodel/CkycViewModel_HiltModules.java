package com.calletor.viewmodel;

import com.alvatia.public_classes.BaseViewModel;
import com.alvatia.public_classes.ModuleBase;

/**
 * Holds the two modules for CkycViewModel and cannot be instantiated.
 */
public final class CkycViewModel_HiltModules {
  private CkycViewModel_HiltModules() {}

  @ModuleBase
  public abstract static class BindsModule {
    private BindsModule() {}

    /**
     * Exposes CkycViewModel as a BaseViewModel.
     */
    public abstract BaseViewModel binds(CkycViewModel vm);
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
