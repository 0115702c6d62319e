package com.calletor.viewmodel;

/**
 * Keys for Hilt injection with key "com.calletor.viewmodel.AaWebViewViewModel".
 */
public final class AaWebViewViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static AaWebViewViewModel keepFieldType;

  /**
   * Renaming or moving the view model means updating this string to match.
   */
  public static String lazyClassKeyName = "com.calletor.viewmodel.AaWebViewViewModel";
}
