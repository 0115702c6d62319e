package com.calletor.viewmodel;

import com.alvatia.public_classes.ao3;
import com.alvatia.public_classes.yz1;

/**
 * Holder for the two modules only; the private constructor blocks instances.
 */
public final class PaymentSuccessViewModel_HiltModules {
  private PaymentSuccessViewModel_HiltModules() {}

  @yz1
  public static final class KeyModule {
    private KeyModule() {}

    /**
     * Always returns true and takes no input.
     */
    public static boolean provide() {
      return true;
    }
  }

  @yz1
  public abstract static class BindsModule {
    private BindsModule() {}

    public abstract ao3 binds(PaymentSuccessViewModel vm);
  }
}
