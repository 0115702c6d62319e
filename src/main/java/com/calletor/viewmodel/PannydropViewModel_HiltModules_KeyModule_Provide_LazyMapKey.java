/*
 * Repeats the PannydropViewModel class-name key string that the BindsModule key class uses.
 */
package com.calletor.viewmodel;

public final class PannydropViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static PannydropViewModel keepFieldType;

  public static String lazyClassKeyName = "com.calletor.viewmodel.PannydropViewModel";
}
