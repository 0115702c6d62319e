package com.calletor.viewmodel;

import com.alvatia.public_classes.BaseViewModel;
import com.alvatia.public_classes.ModuleBase;

public final class AaWebViewViewModel_HiltModules {
  private AaWebViewViewModel_HiltModules() {}

  @ModuleBase
  public abstract static class BindsModule {
    private BindsModule() {}

    /**
     * Abstract with no body; it only declares that AaWebViewViewModel is offered as a
     * BaseViewModel.
     */
    public abstract BaseViewModel binds(AaWebViewViewModel viewmodel);
  }

  @ModuleBase
  public static final class KeyModule {
    private KeyModule() {}

    public static boolean provide() {
      return true;
    }
  }
}
