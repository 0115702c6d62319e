/*
 * Registers a listener tagged 24 at construction, and injectIfNecessary verifies once that the
 * component is a WelcomeComponent and this object is an ActivityWelcome.
 */
package com.calletor.ui;

import com.alvatia.public_classes.ComponentContextListener;
import com.alvatia.public_classes.WelcomeComponent;

public abstract class Hilt_ActivityWelcome extends SecureBaseActivity {
    public boolean injected = false;

    public Hilt_ActivityWelcome() {
        addOnContextAvailableListener(new ComponentContextListener(this, 24));
    }

    @Override
    public final void injectIfNecessary() {
        if (!injected) {
            // Set before the checks so that an exception is not retried.
            injected = true;
            ((WelcomeComponent) this.generatedComponent()).getClass();
            ActivityWelcome activityWelcome = (ActivityWelcome) this;
        }
    }
}
