/*
 * Records VerifyIncomeViewModel's qualified class name as a string, next to a null-initialised
 * static field of that type.
 */
package com.calletor.viewmodel;

public final class VerifyIncomeViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static VerifyIncomeViewModel keepFieldType = null;

  public static String lazyClassKeyName = "com.calletor.viewmodel.VerifyIncomeViewModel";
}
