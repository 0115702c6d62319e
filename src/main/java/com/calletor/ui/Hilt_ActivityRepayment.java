/*
 * Registers a context-available listener tagged 16 and, on the first injectIfNecessary call,
 * checks that the component is a RepaymentComponent and this is an ActivityRepayment.
 */
package com.calletor.ui;

import com.alvatia.public_classes.ComponentContextListener;
import com.alvatia.public_classes.RepaymentComponent;

public abstract class Hilt_ActivityRepayment extends SecureBaseActivity {
    public boolean injected = false;

    public Hilt_ActivityRepayment() {
        addOnContextAvailableListener(new ComponentContextListener(this, 16));
    }

    @Override
    public final void injectIfNecessary() {
        if (!injected) {
            injected = true;
            ((RepaymentComponent) this.generatedComponent()).getClass();
            // Throws ClassCastException for any other concrete subclass.
            ActivityRepayment activityRepayment = (ActivityRepayment) this;
        }
    }
}
