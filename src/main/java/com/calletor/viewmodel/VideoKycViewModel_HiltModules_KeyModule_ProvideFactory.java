/*
 * Hands out the Boolean true from VideoKycViewModel_HiltModules.KeyModule.provide(). One shared
 * instance, held in InstanceHolder, is returned by every create() call.
 */
package com.calletor.viewmodel;

import com.alvatia.public_classes.ClipboardCallbackContract;

public final class VideoKycViewModel_HiltModules_KeyModule_ProvideFactory implements ClipboardCallbackContract {
  @Override
  public Boolean get() {
    // get() returns Boolean, so provide()'s primitive result is autoboxed.
    return provide();
  }

  public static VideoKycViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return VideoKycViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Lazy holder: INSTANCE is created once, when create() first initialises this class.
   */
  public static final class InstanceHolder {
    static final VideoKycViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new VideoKycViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {
    }
  }
}
