package com.calletor.viewmodel;

/**
 * Holds the class name under which LoanSummaryViewModel is keyed.
 */
public final class LoanSummaryViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Must equal the class's full name; renaming won't update it.
   */
  public static String lazyClassKeyName = "com.calletor.viewmodel.LoanSummaryViewModel";

  static LoanSummaryViewModel keepFieldType;
}
