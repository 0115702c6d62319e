/*
 * Stores LoanAggrementViewModel's fully qualified class name as a static string key.
 */
package com.calletor.viewmodel;

public final class LoanAggrementViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static LoanAggrementViewModel keepFieldType;
  public static String lazyClassKeyName = "com.calletor.viewmodel.LoanAggrementViewModel";
}
