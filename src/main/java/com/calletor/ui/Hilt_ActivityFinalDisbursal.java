/*
 * Registers a context-available listener tagged 8 at construction, and injectIfNecessary then
 * confirms, a single time, the FinalDisbursalComponent type and that this is an
 * ActivityFinalDisbursal.
 */
package com.calletor.ui;

import com.alvatia.public_classes.ComponentContextListener;
import com.alvatia.public_classes.FinalDisbursalComponent;

public abstract class Hilt_ActivityFinalDisbursal extends SecureBaseActivity {
    public boolean injected = false;

    public Hilt_ActivityFinalDisbursal() {
        addOnContextAvailableListener(new ComponentContextListener(this, 8));
    }

    @Override
    public final void injectIfNecessary() {
        if (!injected) {
            // The flag flips before the checks, so an exception from them is not retried.
            injected = true;
            ((FinalDisbursalComponent) this.generatedComponent()).getClass();
            ActivityFinalDisbursal activityFinalDisbursal = (ActivityFinalDisbursal) this;
        }
    }
}
