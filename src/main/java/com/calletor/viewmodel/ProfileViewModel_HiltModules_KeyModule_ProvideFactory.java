/*
 * The boolean from ProfileViewModel_HiltModules.KeyModule.provide is exposed two ways: statically
 * through provide, and through one shared ClipboardCallbackContract instance whose get boxes it.
 * The class keeps no state, so both paths return whatever KeyModule returns at the time of the
 * call.
 */
package com.calletor.viewmodel;

import com.alvatia.public_classes.ClipboardCallbackContract;

public final class ProfileViewModel_HiltModules_KeyModule_ProvideFactory implements ClipboardCallbackContract {
  @Override
  public Boolean get() {
    // Autoboxes the constant true from KeyModule.
    return provide();
  }

  public static ProfileViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Every call returns the same instance, built when InstanceHolder is first loaded.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ProfileViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    static final ProfileViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ProfileViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {}
  }
}
