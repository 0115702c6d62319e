/*
 * Delivers the value of LoanSummaryViewModel_HiltModules.KeyModule.provide through get, and create
 * shares one instance.
 */
package com.calletor.viewmodel;

import com.alvatia.public_classes.ClipboardCallbackContract;

public final class LoanSummaryViewModel_HiltModules_KeyModule_ProvideFactory implements ClipboardCallbackContract<Boolean> {
  @Override
  public Boolean get() {
    // Delegates to the static provide, which forwards to KeyModule and returns true; the result is
    // autoboxed to a Boolean.
    return provide();
  }

  public static LoanSummaryViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return LoanSummaryViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    static final LoanSummaryViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LoanSummaryViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {
    }
  }
}
