package com.calletor.viewmodel;

import com.alvatia.public_classes.BaseViewModel;
import com.alvatia.public_classes.ModuleBase;

public final class AaResultViewModel_HiltModules {
  private AaResultViewModel_HiltModules() {}

  @ModuleBase
  public abstract static class BindsModule {
    private BindsModule() {}

    /**
     * Abstract with no body; it only declares that AaResultViewModel is offered as a
     * BaseViewModel.
     */
    public abstract BaseViewModel binds(AaResultViewModel viewmodel);
  }

  @ModuleBase
  public static final class KeyModule {
    private KeyModule() {}

    public static boolean provide() {
      return true;
    }
  }
}
