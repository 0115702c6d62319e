/*
 * Stores ConfirmAadharViewModel's fully qualified class name as a string, alongside a static field
 * of that type.
 */
package com.calletor.viewmodel;

public final class ConfirmAadharViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static ConfirmAadharViewModel keepFieldType;
  public static String lazyClassKeyName = "com.calletor.viewmodel.ConfirmAadharViewModel";
}
