/*
 * Hilt base for ActivityRepaymentPaymentOptions that registers a listener tagged 17, and its
 * injectIfNecessary checks the component against OptionalMarker rather than a component type named
 * for this screen.
 */
package com.calletor.ui;

import com.alvatia.public_classes.ComponentContextListener;
import com.alvatia.public_classes.OptionalMarker;

public abstract class Hilt_ActivityRepaymentPaymentOptions extends SecureBaseActivity {
    public boolean injected = false;

    public Hilt_ActivityRepaymentPaymentOptions() {
        addOnContextAvailableListener(new ComponentContextListener(this, 17));
    }

    @Override
    public final void injectIfNecessary() {
        // Guarded by injected, so the check runs once per instance.
        if (!injected) {
            injected = true;
            ((OptionalMarker) this.generatedComponent()).getClass();
            ActivityRepaymentPaymentOptions activityRepaymentPaymentOptions = (ActivityRepaymentPaymentOptions) this;
        }
    }
}
