/*
 * Keeps RepaymentPaymentOptionsViewModel's fully qualified class name as the string key
 * lazyClassKeyName.
 */
package com.calletor.viewmodel;

public final class RepaymentPaymentOptionsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static RepaymentPaymentOptionsViewModel keepFieldType;

  public static String lazyClassKeyName = "com.calletor.viewmodel.RepaymentPaymentOptionsViewModel";
}
