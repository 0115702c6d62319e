/*
 * Records SplashViewModel's qualified class name as a string, beside a static field of that type
 * set to null.
 */
package com.calletor.viewmodel;

public final class SplashViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static SplashViewModel keepFieldType = null;

  public static String lazyClassKeyName = "com.calletor.viewmodel.SplashViewModel";
}
