/*
 * The view model's fully qualified name is kept as a plain string, and the type of keepFieldType
 * makes this class refer to the view model class itself.
 */
package com.calletor.viewmodel;

/**
 * Keys for Hilt injection with key "com.calletor.viewmodel.WelcomeViewModel".
 */
public final class WelcomeViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static WelcomeViewModel keepFieldType;

  /**
   * Renaming or moving the view model means updating this string to match.
   */
  public static String lazyClassKeyName = "com.calletor.viewmodel.WelcomeViewModel";
}
