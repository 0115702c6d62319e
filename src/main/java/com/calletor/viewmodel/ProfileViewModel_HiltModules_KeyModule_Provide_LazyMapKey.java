/*
 * Repeats the ProfileViewModel class-name key string that the BindsModule key class uses.
 */
package com.calletor.viewmodel;

public final class ProfileViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static ProfileViewModel keepFieldType;

  public static String lazyClassKeyName = "com.calletor.viewmodel.ProfileViewModel";
}
