/*
 * Registers a context-available listener tagged 22 and, once per instance, checks that the
 * component is a VideoKycComponent and this is an ActivityVideoKyc.
 */
package com.calletor.ui;

import com.alvatia.public_classes.ComponentContextListener;
import com.alvatia.public_classes.VideoKycComponent;

public abstract class Hilt_ActivityVideoKyc extends SecureBaseActivity {
    public boolean injected = false;

    public Hilt_ActivityVideoKyc() {
        addOnContextAvailableListener(new ComponentContextListener(this, 22));
    }

    @Override
    public final void injectIfNecessary() {
        if (!injected) {
            injected = true;
            ((VideoKycComponent) this.generatedComponent()).getClass();
            // Throws ClassCastException for any other subclass.
            ActivityVideoKyc activityVideoKyc = (ActivityVideoKyc) this;
        }
    }
}
