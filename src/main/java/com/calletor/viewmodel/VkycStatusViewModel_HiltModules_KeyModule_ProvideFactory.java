/*
 * Returns the boxed true from VkycStatusViewModel_HiltModules.KeyModule.provide(). create() always
 * hands back the single instance kept in InstanceHolder.
 */
package com.calletor.viewmodel;

import com.alvatia.public_classes.ClipboardCallbackContract;

public final class VkycStatusViewModel_HiltModules_KeyModule_ProvideFactory implements ClipboardCallbackContract {
  @Override
  public Boolean get() {
    // Autoboxes the primitive from provide() to match the Boolean return type.
    return provide();
  }

  public static VkycStatusViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return VkycStatusViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM builds INSTANCE once, when the first create() call initialises this holder.
   */
  public static final class InstanceHolder {
    static final VkycStatusViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new VkycStatusViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {
    }
  }
}
