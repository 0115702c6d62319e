/*
 * Keeps FinalDisbursalViewModel's fully qualified class name as a static string key.
 */
package com.calletor.viewmodel;

public final class FinalDisbursalViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static FinalDisbursalViewModel keepFieldType;
  public static String lazyClassKeyName = "com.calletor.viewmodel.FinalDisbursalViewModel";
}
