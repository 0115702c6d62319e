/*
 * Makes FinalDisbursalViewModel_HiltModules.KeyModule.provide available as a provider: get boxes
 * the constant true into a Boolean, and create always returns one shared instance.
 */
package com.calletor.viewmodel;

import com.alvatia.public_classes.ClipboardCallbackContract;

public final class FinalDisbursalViewModel_HiltModules_KeyModule_ProvideFactory implements ClipboardCallbackContract {
  @Override
  public Boolean get() {
    return provide();
  }

  public static FinalDisbursalViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return FinalDisbursalViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM initializes this holder, and so INSTANCE, only once, on the first create call.
   */
  public static final class InstanceHolder {
    static final FinalDisbursalViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new FinalDisbursalViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {}
  }
}
