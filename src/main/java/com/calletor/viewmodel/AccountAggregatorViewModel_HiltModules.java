package com.calletor.viewmodel;

import com.alvatia.public_classes.BaseViewModel;
import com.alvatia.public_classes.ModuleBase;

public final class AccountAggregatorViewModel_HiltModules {
  private AccountAggregatorViewModel_HiltModules() {}

  @ModuleBase
  public abstract static class BindsModule {
    private BindsModule() {}

    /**
     * Abstract with no body; it only declares that AccountAggregatorViewModel is offered as a
     * BaseViewModel.
     */
    public abstract BaseViewModel binds(AccountAggregatorViewModel viewmodel);
  }

  @ModuleBase
  public static final class KeyModule {
    private KeyModule() {}

    public static boolean provide() {
      return true;
    }
  }
}
