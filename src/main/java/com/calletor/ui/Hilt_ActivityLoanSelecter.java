/*
 * Registers a listener tagged 10 for context availability and makes injectIfNecessary verify once
 * that the component is a LoanSelecterComponent and this is an ActivityLoanSelecter.
 */
package com.calletor.ui;

import com.alvatia.public_classes.ComponentContextListener;
import com.alvatia.public_classes.LoanSelecterComponent;

public abstract class Hilt_ActivityLoanSelecter extends SecureBaseActivity {
    public boolean injected = false;

    public Hilt_ActivityLoanSelecter() {
        addOnContextAvailableListener(new ComponentContextListener(this, 10));
    }

    @Override
    public final void injectIfNecessary() {
        // injected is never reset, so every later call is a no-op.
        if (!injected) {
            injected = true;
            ((LoanSelecterComponent) this.generatedComponent()).getClass();
            ActivityLoanSelecter activityLoanSelecter = (ActivityLoanSelecter) this;
        }
    }
}
