package com.alvatia.public_classes;

public abstract class ParcelKeys {

  /**
   * Both keys are built once, when the class loads.
   */
  public static final LoadingDialog efKey = LoadingDialog.of("ef");
  public static final LoadingDialog tyvKey = LoadingDialog.of("ty", "v");
}
