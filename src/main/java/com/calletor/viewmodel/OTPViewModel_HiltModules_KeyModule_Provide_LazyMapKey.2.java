package com.calletor.viewmodel;

public final class OTPViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static OTPViewModel keepFieldType;

  /**
   * Must equal OTPViewModel's fully qualified name; update it whenever that class is renamed or
   * moved.
   */
  public static String lazyClassKeyName = "com.calletor.viewmodel.OTPViewModel";
}
