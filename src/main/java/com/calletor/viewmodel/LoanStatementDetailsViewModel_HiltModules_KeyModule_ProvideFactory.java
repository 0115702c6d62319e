/*
 * Wraps LoanStatementDetailsViewModel_HiltModules.KeyModule.provide as a get-style factory of true
 * values, and create returns one shared instance.
 */
package com.calletor.viewmodel;

import com.alvatia.public_classes.ClipboardCallbackContract;

public final class LoanStatementDetailsViewModel_HiltModules_KeyModule_ProvideFactory implements ClipboardCallbackContract<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static LoanStatementDetailsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return LoanStatementDetailsViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    /**
     * Created when InstanceHolder is first accessed, which class initialization makes happen once
     * even across threads.
     */
    static final LoanStatementDetailsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LoanStatementDetailsViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {
    }
  }
}
