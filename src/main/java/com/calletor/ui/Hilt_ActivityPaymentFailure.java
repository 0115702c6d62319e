/*
 * Hilt base for ActivityPaymentFailure that adds a context-available listener tagged 13 and checks
 * the PaymentFailureComponent and activity types on the first injectIfNecessary call.
 */
package com.calletor.ui;

import com.alvatia.public_classes.ComponentContextListener;
import com.alvatia.public_classes.PaymentFailureComponent;

public abstract class Hilt_ActivityPaymentFailure extends SecureBaseActivity {
    public boolean injected = false;

    public Hilt_ActivityPaymentFailure() {
        addOnContextAvailableListener(new ComponentContextListener(this, 13));
    }

    @Override
    public final void injectIfNecessary() {
        // Only the first call passes this test, and later calls return at once.
        if (!injected) {
            injected = true;
            ((PaymentFailureComponent) this.generatedComponent()).getClass();
            ActivityPaymentFailure activityPaymentFailure = (ActivityPaymentFailure) this;
        }
    }
}
