/*
 * Repeats the PermissionViewModel class-name key string used by the BindsModule key class.
 */
package com.calletor.viewmodel;

public final class PermissionViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static PermissionViewModel keepFieldType;

  public static String lazyClassKeyName = "com.calletor.viewmodel.PermissionViewModel";
}
