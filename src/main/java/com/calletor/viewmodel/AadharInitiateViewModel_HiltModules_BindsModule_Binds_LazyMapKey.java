package com.calletor.viewmodel;

/**
 * Keys for Hilt injection with key "com.calletor.viewmodel.AadharInitiateViewModel".
 */
public final class AadharInitiateViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static AadharInitiateViewModel keepFieldType;

  /**
   * Renaming or moving the view model means updating this string to match.
   */
  public static String lazyClassKeyName = "com.calletor.viewmodel.AadharInitiateViewModel";
}
