/*
 * Carries the same RepaymentDashboardViewModel class-name key string as the BindsModule key class.
 */
package com.calletor.viewmodel;

public final class RepaymentDashboardViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static RepaymentDashboardViewModel keepFieldType;

  public static String lazyClassKeyName = "com.calletor.viewmodel.RepaymentDashboardViewModel";
}
