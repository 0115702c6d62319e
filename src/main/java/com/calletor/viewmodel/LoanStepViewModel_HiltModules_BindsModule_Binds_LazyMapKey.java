package com.calletor.viewmodel;

/**
 * Holds the class name under which LoanStepViewModel is keyed.
 */
public final class LoanStepViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Must equal the class's full name; renaming won't update it.
   */
  public static String lazyClassKeyName = "com.calletor.viewmodel.LoanStepViewModel";

  static LoanStepViewModel keepFieldType;
}
