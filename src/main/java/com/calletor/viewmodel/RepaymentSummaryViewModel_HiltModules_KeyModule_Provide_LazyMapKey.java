/*
 * Holds RepaymentSummaryViewModel's qualified class name as a string, plus a static field of that
 * type set to null.
 */
package com.calletor.viewmodel;

public final class RepaymentSummaryViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static RepaymentSummaryViewModel keepFieldType = null;

  public static String lazyClassKeyName = "com.calletor.viewmodel.RepaymentSummaryViewModel";
}
