/*
 * Provides the boxed true from VideoKYCStatusViewmodel_HiltModules.KeyModule.provide(). Every
 * create() call returns the same instance, which is held in InstanceHolder.
 */
package com.calletor.viewmodel;

import com.alvatia.public_classes.ClipboardCallbackContract;

public final class VideoKYCStatusViewmodel_HiltModules_KeyModule_ProvideFactory implements ClipboardCallbackContract {
  @Override
  public Boolean get() {
    // Autoboxes the boolean from provide(), since get() returns Boolean.
    return provide();
  }

  public static VideoKYCStatusViewmodel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return VideoKYCStatusViewmodel_HiltModules.KeyModule.provide();
  }

  /**
   * INSTANCE is built on first access to this holder, on the first create() call, and the JVM
   * builds it only once.
   */
  public static final class InstanceHolder {
    static final VideoKYCStatusViewmodel_HiltModules_KeyModule_ProvideFactory INSTANCE = new VideoKYCStatusViewmodel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {
    }
  }
}
