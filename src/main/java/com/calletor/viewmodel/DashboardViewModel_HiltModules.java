package com.calletor.viewmodel;

import com.alvatia.public_classes.BaseViewModel;
import com.alvatia.public_classes.ModuleBase;

/**
 * Holds the two modules for DashboardViewModel and cannot be instantiated.
 */
public final class DashboardViewModel_HiltModules {
  private DashboardViewModel_HiltModules() {}

  @ModuleBase
  public abstract static class BindsModule {
    private BindsModule() {}

    /**
     * Exposes DashboardViewModel as a BaseViewModel.
     */
    public abstract BaseViewModel binds(DashboardViewModel vm);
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
