/*
 * Runs the Hilt setup for AaWebViewActivity: a listener tagged 2 waits for the context, and
 * injectIfNecessary verifies the component and activity types.
 */
package com.calletor.ui;

import com.alvatia.public_classes.AaWebViewComponent;
import com.alvatia.public_classes.ComponentContextListener;

public abstract class Hilt_AaWebViewActivity extends SecureBaseActivity {
    public boolean injected = false;

    public Hilt_AaWebViewActivity() {
        addOnContextAvailableListener(new ComponentContextListener(this, 2));
    }

    @Override
    public final void injectIfNecessary() {
        // Only the first call passes, because injected is never reset, so later calls do nothing.
        if (!injected) {
            injected = true;
            ((AaWebViewComponent) this.generatedComponent()).getClass();
            AaWebViewActivity aaWebViewActivity = (AaWebViewActivity) this;
        }
    }
}
