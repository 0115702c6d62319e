/*
 * Holds DigiLockerViewModel's fully qualified class name as a static string key.
 */
package com.calletor.viewmodel;

public final class DigiLockerViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static DigiLockerViewModel keepFieldType;
  public static String lazyClassKeyName = "com.calletor.viewmodel.DigiLockerViewModel";
}
