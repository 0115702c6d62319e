/*
 * Turns LoanAggrementViewModel_HiltModules.KeyModule.provide into a provider: get boxes its
 * constant true as a Boolean, and create hands back the one shared instance.
 */
package com.calletor.viewmodel;

import com.alvatia.public_classes.ClipboardCallbackContract;

public final class LoanAggrementViewModel_HiltModules_KeyModule_ProvideFactory implements ClipboardCallbackContract {
  @Override
  public Boolean get() {
    return provide();
  }

  public static LoanAggrementViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return LoanAggrementViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder idiom: INSTANCE is constructed once, lazily, when create first touches this class.
   */
  public static final class InstanceHolder {
    static final LoanAggrementViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LoanAggrementViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {}
  }
}
