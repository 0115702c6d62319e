/*
 * Defines two Dagger modules for DashboardViewModel: BindsModule's abstract method presents it as
 * a BaseViewModel, and KeyModule exposes a provide method that always returns true.
 */
package com.calletor.viewmodel;

import com.alvatia.public_classes.BaseViewModel;
import dagger.Module;

public final class DashboardViewModel_HiltModules {
  private DashboardViewModel_HiltModules() {}

  @Module
  public abstract static class BindsModule {
    private BindsModule() {}

    public abstract BaseViewModel binds(DashboardViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {}

    public static boolean provide() {
      return true;
    }
  }
}
