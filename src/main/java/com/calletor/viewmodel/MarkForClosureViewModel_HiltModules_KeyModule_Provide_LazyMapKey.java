package com.calletor.viewmodel;

/**
 * Holds the class name under which MarkForClosureViewModel is keyed.
 */
public final class MarkForClosureViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Must equal the class's full name; renaming won't update it.
   */
  public static String lazyClassKeyName = "com.calletor.viewmodel.MarkForClosureViewModel";

  static MarkForClosureViewModel keepFieldType;
}
