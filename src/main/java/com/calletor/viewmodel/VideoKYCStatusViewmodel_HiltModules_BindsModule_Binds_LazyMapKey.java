/*
 * Holds VideoKYCStatusViewmodel's qualified class name as a string, with a null-initialised static
 * field of that type.
 */
package com.calletor.viewmodel;

public final class VideoKYCStatusViewmodel_HiltModules_BindsModule_Binds_LazyMapKey {
  static VideoKYCStatusViewmodel keepFieldType = null;

  public static String lazyClassKeyName = "com.calletor.viewmodel.VideoKYCStatusViewmodel";
}
