/*
 * Presents DigiLockerViewModel_HiltModules.KeyModule.provide as a provider: get returns the
 * constant true boxed as a Boolean, and create returns one instance shared by all callers.
 */
package com.calletor.viewmodel;

import com.alvatia.public_classes.ClipboardCallbackContract;

public final class DigiLockerViewModel_HiltModules_KeyModule_ProvideFactory implements ClipboardCallbackContract {
  @Override
  public Boolean get() {
    return provide();
  }

  public static DigiLockerViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return DigiLockerViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder idiom: class loading creates INSTANCE once, on the first create call.
   */
  public static final class InstanceHolder {
    static final DigiLockerViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DigiLockerViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {}
  }
}
