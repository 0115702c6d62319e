package com.calletor.viewmodel;

/**
 * Keys for Hilt injection with key "com.calletor.viewmodel.AadharOTPViewModel".
 */
public final class AadharOTPViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static AadharOTPViewModel keepFieldType;

  /**
   * Renaming or moving the view model means updating this string to match.
   */
  public static String lazyClassKeyName = "com.calletor.viewmodel.AadharOTPViewModel";
}
