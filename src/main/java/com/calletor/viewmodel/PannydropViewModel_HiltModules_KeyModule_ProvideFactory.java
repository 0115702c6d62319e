/*
 * Wraps KeyModule.provide() behind the ClipboardCallbackContract get() method. The constant true
 * result is boxed to Boolean.
 */
package com.calletor.viewmodel;

import com.alvatia.public_classes.ClipboardCallbackContract;

public final class PannydropViewModel_HiltModules_KeyModule_ProvideFactory implements ClipboardCallbackContract {
  @Override
  public Boolean get() {
    return provide();
  }

  /**
   * Every call returns the same instance. InstanceHolder creates it once on first class load, and
   * the factory has no fields that could differ between callers.
   */
  public static PannydropViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PannydropViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    static final PannydropViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PannydropViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {}
  }
}
