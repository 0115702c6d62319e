/*
 * Hands out the Boolean that RepaymentSummaryViewModel_HiltModules.KeyModule.provide() returns,
 * which is always true. create() returns one shared instance every time.
 */
package com.calletor.viewmodel;

import com.alvatia.public_classes.ClipboardCallbackContract;

public final class RepaymentSummaryViewModel_HiltModules_KeyModule_ProvideFactory implements ClipboardCallbackContract {
  @Override
  public Boolean get() {
    // Autoboxes the primitive from provide() to match the Boolean return type.
    return provide();
  }

  public static RepaymentSummaryViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return RepaymentSummaryViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * INSTANCE is built when this holder class is first initialised, which is on the first create()
   * call, and the JVM does this once.
   */
  public static final class InstanceHolder {
    static final RepaymentSummaryViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new RepaymentSummaryViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {
    }
  }
}
