package com.calletor.viewmodel;

import com.alvatia.public_classes.BaseViewModel;
import com.alvatia.public_classes.ModuleBase;

/**
 * Holder for the two modules only; the private constructor blocks instances.
 */
public final class PermissionViewModel_HiltModules {
  private PermissionViewModel_HiltModules() {}

  @ModuleBase
  public static final class KeyModule {
    private KeyModule() {}

    /**
     * Always returns true and takes no input.
     */
    public static boolean provide() {
      return true;
    }
  }

  @ModuleBase
  public abstract static class BindsModule {
    private BindsModule() {}

    public abstract BaseViewModel binds(PermissionViewModel vm);
  }
}
