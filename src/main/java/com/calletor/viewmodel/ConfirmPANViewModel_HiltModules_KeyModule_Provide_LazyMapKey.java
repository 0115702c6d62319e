/*
 * Stores ConfirmPANViewModel's fully qualified class name in a static string key.
 */
package com.calletor.viewmodel;

public final class ConfirmPANViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static ConfirmPANViewModel keepFieldType;
  public static String lazyClassKeyName = "com.calletor.viewmodel.ConfirmPANViewModel";
}
