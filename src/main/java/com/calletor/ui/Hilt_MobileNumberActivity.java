/*
 * Registers a context-available listener at construction, and injectIfNecessary checks once that
 * the generated component is a MobileNumberComponent and that this object is a
 * MobileNumberActivity.
 */
package com.calletor.ui;

import com.alvatia.public_classes.ComponentContextListener;
import com.alvatia.public_classes.MobileNumberComponent;

/**
 * Only MobileNumberActivity may extend this class. The listener uses ComponentContextListener, not
 * ComponentContextListener, with index 0.
 */
public abstract class Hilt_MobileNumberActivity extends SecureBaseActivity {
    public boolean injected = false;

    public Hilt_MobileNumberActivity() {
        addOnContextAvailableListener(new ComponentContextListener(this, 0));
    }

    @Override
    public final void injectIfNecessary() {
        if (!injected) {
            // Set before the checks run, so if one of them throws, a later call does not repeat
            // it.
            injected = true;
            ((MobileNumberComponent) generatedComponent()).getClass();
            MobileNumberActivity mobileNumberActivity = (MobileNumberActivity) this;
        }
    }
}
