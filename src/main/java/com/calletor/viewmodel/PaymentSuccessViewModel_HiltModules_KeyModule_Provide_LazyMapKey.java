/*
 * Carries the same PaymentSuccessViewModel class-name key as the BindsModule key class.
 */
package com.calletor.viewmodel;

public final class PaymentSuccessViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static PaymentSuccessViewModel keepFieldType;

  public static String lazyClassKeyName = "com.calletor.viewmodel.PaymentSuccessViewModel";
}
