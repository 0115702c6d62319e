/*
 * Registers a listener tagged 4 for when the context becomes available and, on the first
 * injectIfNecessary call, checks the AccountDisbursalComponent and ActivityAccountDisbursal types.
 */
package com.calletor.ui;

import com.alvatia.public_classes.AccountDisbursalComponent;
import com.alvatia.public_classes.ComponentContextListener;

public abstract class Hilt_ActivityAccountDisbursal extends SecureBaseActivity {
    public boolean injected = false;

    public Hilt_ActivityAccountDisbursal() {
        addOnContextAvailableListener(new ComponentContextListener(this, 4));
    }

    @Override
    public final void injectIfNecessary() {
        if (!injected) {
            // Set before the checks, so a check that throws is not repeated on a later call.
            injected = true;
            ((AccountDisbursalComponent) this.generatedComponent()).getClass();
            ActivityAccountDisbursal activityAccountDisbursal = (ActivityAccountDisbursal) this;
        }
    }
}
