package com.calletor.viewmodel;

/**
 * Keys for Hilt injection with key "com.calletor.viewmodel.AccountDisburalViewModel".
 */
public final class AccountDisburalViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static AccountDisburalViewModel keepFieldType;

  /**
   * Renaming or moving the view model means updating this string to match.
   */
  public static String lazyClassKeyName = "com.calletor.viewmodel.AccountDisburalViewModel";
}
