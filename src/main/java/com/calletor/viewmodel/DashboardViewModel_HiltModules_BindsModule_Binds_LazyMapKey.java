/*
 * Keeps DashboardViewModel's fully qualified class name as a static string key.
 */
package com.calletor.viewmodel;

public final class DashboardViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static DashboardViewModel keepFieldType;
  public static String lazyClassKeyName = "com.calletor.viewmodel.DashboardViewModel";
}
