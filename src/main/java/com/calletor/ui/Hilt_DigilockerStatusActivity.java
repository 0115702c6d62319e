/*
 * Registers a listener tagged 26 when constructed, and injectIfNecessary then confirms, only on
 * its first call, the DigilockerStatusComponent type and that this is a DigilockerStatusActivity.
 */
package com.calletor.ui;

import com.alvatia.public_classes.ComponentContextListener;
import com.alvatia.public_classes.DigilockerStatusComponent;

public abstract class Hilt_DigilockerStatusActivity extends SecureBaseActivity {
    public boolean injected = false;

    public Hilt_DigilockerStatusActivity() {
        // Registered in the constructor because ComponentActivity notifies these listeners from
        // onCreate.
        addOnContextAvailableListener(new ComponentContextListener(this, 26));
    }

    @Override
    public final void injectIfNecessary() {
        if (!injected) {
            injected = true;
            ((DigilockerStatusComponent) generatedComponent()).getClass();
            DigilockerStatusActivity digilockerStatusActivity = (DigilockerStatusActivity) this;
        }
    }
}
