/*
 * Keeps DigilockerStatusViewmodel's fully qualified class name as a static string, beside a field
 * of its type.
 */
package com.calletor.viewmodel;

public final class DigilockerStatusViewmodel_HiltModules_BindsModule_Binds_LazyMapKey {
  static DigilockerStatusViewmodel keepFieldType;
  public static String lazyClassKeyName = "com.calletor.viewmodel.DigilockerStatusViewmodel";
}
