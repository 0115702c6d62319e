/*
 * Adapts KeyModule.provide() to the ClipboardCallbackContract get() shape, boxing its constant
 * true into a Boolean.
 */
package com.calletor.viewmodel;

import com.alvatia.public_classes.ClipboardCallbackContract;

public final class PanVerificationViewModel_HiltModules_KeyModule_ProvideFactory implements ClipboardCallbackContract {
  @Override
  public Boolean get() {
    return provide();
  }

  /**
   * Returns one shared instance. The JVM builds it once, when InstanceHolder is first loaded. The
   * class holds no state, so all callers can share it.
   */
  public static PanVerificationViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PanVerificationViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    static final PanVerificationViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PanVerificationViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {}
  }
}
