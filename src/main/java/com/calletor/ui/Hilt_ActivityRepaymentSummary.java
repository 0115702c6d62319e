/*
 * Registers a listener tagged 18 at construction, and injectIfNecessary verifies once that the
 * component is a RepaymentSummaryComponent and this object is an ActivityRepaymentSummary.
 */
package com.calletor.ui;

import com.alvatia.public_classes.ComponentContextListener;
import com.alvatia.public_classes.RepaymentSummaryComponent;

public abstract class Hilt_ActivityRepaymentSummary extends SecureBaseActivity {
    public boolean injected = false;

    public Hilt_ActivityRepaymentSummary() {
        addOnContextAvailableListener(new ComponentContextListener(this, 18));
    }

    @Override
    public final void injectIfNecessary() {
        if (!injected) {
            // Flipped before the checks, so an exception from them is not retried on later calls.
            injected = true;
            ((RepaymentSummaryComponent) this.generatedComponent()).getClass();
            ActivityRepaymentSummary activityRepaymentSummary = (ActivityRepaymentSummary) this;
        }
    }
}
