/*
 * Hilt base for ActivityCKYC: a context listener tagged 7 is registered on construction, and
 * injectIfNecessary type-checks the CkycComponent and the activity once.
 */
package com.calletor.ui;

import com.alvatia.public_classes.ComponentContextListener;
import com.alvatia.public_classes.CkycComponent;

public abstract class Hilt_ActivityCKYC extends SecureBaseActivity {
    public boolean injected = false;

    public Hilt_ActivityCKYC() {
        addOnContextAvailableListener(new ComponentContextListener(this, 7));
    }

    @Override
    public final void injectIfNecessary() {
        // A second call skips the checks entirely.
        if (!injected) {
            injected = true;
            ((CkycComponent) this.generatedComponent()).getClass();
            ActivityCKYC activityCKYC = (ActivityCKYC) this;
        }
    }
}
