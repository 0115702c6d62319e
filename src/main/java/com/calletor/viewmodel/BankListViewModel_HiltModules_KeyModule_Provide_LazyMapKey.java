package com.calletor.viewmodel;

/**
 * Keys for Hilt injection with key "com.calletor.viewmodel.BankListViewModel".
 */
public final class BankListViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static BankListViewModel keepFieldType;

  /**
   * Renaming or moving the view model means updating this string to match.
   */
  public static String lazyClassKeyName = "com.calletor.viewmodel.BankListViewModel";
}
