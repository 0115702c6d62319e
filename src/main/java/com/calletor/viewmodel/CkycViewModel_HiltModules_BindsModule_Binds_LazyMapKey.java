/*
 * Records CkycViewModel's fully qualified class name as a string key.
 */
package com.calletor.viewmodel;

public final class CkycViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static CkycViewModel keepFieldType;
  public static String lazyClassKeyName = "com.calletor.viewmodel.CkycViewModel";
}
