/*
 * Registers a context-available listener tagged 1 when constructed, and injectIfNecessary checks
 * once that the generated component is an AaResultComponent and that this object is an
 * AaResultActivity.
 */
package com.calletor.ui;

import com.alvatia.public_classes.AaResultComponent;
import com.alvatia.public_classes.ComponentContextListener;

public abstract class Hilt_AaResultActivity extends SecureBaseActivity {
    public boolean injected = false;

    public Hilt_AaResultActivity() {
        addOnContextAvailableListener(new ComponentContextListener(this, 1));
    }

    @Override
    public final void injectIfNecessary() {
        if (!injected) {
            injected = true;
            ((AaResultComponent) this.generatedComponent()).getClass();
            // Fails with ClassCastException for any other subclass.
            AaResultActivity aaResultActivity = (AaResultActivity) this;
        }
    }
}
