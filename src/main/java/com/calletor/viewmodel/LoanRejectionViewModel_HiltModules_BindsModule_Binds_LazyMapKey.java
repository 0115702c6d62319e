package com.calletor.viewmodel;

/**
 * Holds the class name under which LoanRejectionViewModel is keyed.
 */
public final class LoanRejectionViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Must equal the class's full name; renaming won't update it.
   */
  public static String lazyClassKeyName = "com.calletor.viewmodel.LoanRejectionViewModel";

  static LoanRejectionViewModel keepFieldType;
}
