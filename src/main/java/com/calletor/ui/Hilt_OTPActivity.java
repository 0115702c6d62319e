/*
 * Hilt base for OTPActivity: a listener tagged 1 is added at construction, and injectIfNecessary
 * type-checks the OtpComponent and the activity once.
 */
package com.calletor.ui;

import com.alvatia.public_classes.ComponentContextListener;
import com.alvatia.public_classes.OtpComponent;

public abstract class Hilt_OTPActivity extends SecureBaseActivity {
    public boolean injected = false;

    public Hilt_OTPActivity() {
        addOnContextAvailableListener(new ComponentContextListener(this, 1));
    }

    @Override
    public final void injectIfNecessary() {
        if (!injected) {
            injected = true;
            ((OtpComponent) generatedComponent()).getClass();
            // Throws ClassCastException unless this is an OTPActivity.
            OTPActivity otpActivity = (OTPActivity) this;
        }
    }
}
