package com.calletor.ui;

import com.alvatia.public_classes.ComponentContextListener;
import com.alvatia.public_classes.Marker;

/**
 * Only SplashActivity may extend this class. The generated component must be a Marker, or the cast
 * throws.
 */
public abstract class Hilt_SplashActivity extends SecureBaseActivity {
    public boolean injected = false;

    public Hilt_SplashActivity() {
        addOnContextAvailableListener(new ComponentContextListener(this, 4));
    }

    @Override
    public final void injectIfNecessary() {
        if (!injected) {
            injected = true;
            ((Marker) this.generatedComponent()).getClass();
            SplashActivity splashActivity = (SplashActivity) this;
        }
    }
}
