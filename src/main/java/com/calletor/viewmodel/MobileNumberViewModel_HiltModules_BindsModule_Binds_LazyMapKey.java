package com.calletor.viewmodel;

/**
 * Holds the class name under which MobileNumberViewModel is keyed.
 */
public final class MobileNumberViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Must equal the class's full name; renaming won't update it.
   */
  public static String lazyClassKeyName = "com.calletor.viewmodel.MobileNumberViewModel";

  static MobileNumberViewModel keepFieldType;
}
