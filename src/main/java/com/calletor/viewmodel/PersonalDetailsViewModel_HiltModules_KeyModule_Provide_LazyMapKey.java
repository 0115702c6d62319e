/*
 * Holds the same PersonalDetailsViewModel class-name key string as the BindsModule key class.
 */
package com.calletor.viewmodel;

public final class PersonalDetailsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static PersonalDetailsViewModel keepFieldType;

  public static String lazyClassKeyName = "com.calletor.viewmodel.PersonalDetailsViewModel";
}
