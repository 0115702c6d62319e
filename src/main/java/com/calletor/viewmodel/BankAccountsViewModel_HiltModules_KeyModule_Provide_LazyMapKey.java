package com.calletor.viewmodel;

/**
 * Keys for Hilt injection with key "com.calletor.viewmodel.BankAccountsViewModel".
 */
public final class BankAccountsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static BankAccountsViewModel keepFieldType;

  /**
   * Renaming or moving the view model means updating this string to match.
   */
  public static String lazyClassKeyName = "com.calletor.viewmodel.BankAccountsViewModel";
}
