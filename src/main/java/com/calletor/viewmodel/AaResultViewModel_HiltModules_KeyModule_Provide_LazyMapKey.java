package com.calletor.viewmodel;

/**
 * Keys for Hilt injection with key "com.calletor.viewmodel.AaResultViewModel".
 */
public final class AaResultViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static AaResultViewModel keepFieldType;

  /**
   * Renaming or moving the view model means updating this string to match.
   */
  public static String lazyClassKeyName = "com.calletor.viewmodel.AaResultViewModel";
}
