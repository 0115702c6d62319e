package com.calletor.viewmodel;

/**
 * Holds the class name under which OTPViewModel is keyed.
 */
public final class OTPViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Must equal OTPViewModel's fully qualified name; update it whenever that class is renamed or
   * moved.
   */
  public static String lazyClassKeyName = "com.calletor.viewmodel.OTPViewModel";

  static OTPViewModel keepFieldType;
}
