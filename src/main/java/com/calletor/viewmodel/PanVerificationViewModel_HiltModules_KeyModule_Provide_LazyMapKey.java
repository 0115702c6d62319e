/*
 * Holds the same PanVerificationViewModel class-name key string that the BindsModule key class
 * uses.
 */
package com.calletor.viewmodel;

public final class PanVerificationViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static PanVerificationViewModel keepFieldType;

  public static String lazyClassKeyName = "com.calletor.viewmodel.PanVerificationViewModel";
}
