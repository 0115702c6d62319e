/*
 * Registers a listener tagged 14 at construction, and injectIfNecessary then confirms once the
 * PaymentSuccessComponent type and that this object is an ActivityPaymentSuccess.
 */
package com.calletor.ui;

import com.alvatia.public_classes.ComponentContextListener;
import com.alvatia.public_classes.PaymentSuccessComponent;

public abstract class Hilt_ActivityPaymentSuccess extends SecureBaseActivity {
    public boolean injected = false;

    public Hilt_ActivityPaymentSuccess() {
        // This must run in the constructor, because the listener is notified from
        // ComponentActivity's onCreate.
        addOnContextAvailableListener(new ComponentContextListener(this, 14));
    }

    @Override
    public final void injectIfNecessary() {
        if (!injected) {
            injected = true;
            ((PaymentSuccessComponent) this.generatedComponent()).getClass();
            ActivityPaymentSuccess activityPaymentSuccess = (ActivityPaymentSuccess) this;
        }
    }
}
