package com.calletor.viewmodel;

/**
 * Keys for Hilt injection with key "com.calletor.viewmodel.AccountAggregatorViewModel".
 */
public final class AccountAggregatorViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static AccountAggregatorViewModel keepFieldType;

  /**
   * Renaming or moving the view model means updating this string to match.
   */
  public static String lazyClassKeyName = "com.calletor.viewmodel.AccountAggregatorViewModel";
}
