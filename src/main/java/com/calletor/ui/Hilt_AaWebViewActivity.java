package com.calletor.ui;

import com.alvatia.public_classes.AaWebViewComponent;
import com.alvatia.public_classes.ActivityContextListener;

/**
 * Only AaWebViewActivity may extend this class. The flag is set first, so a cast that throws is
 * never retried.
 */
public abstract class Hilt_AaWebViewActivity extends SecureBaseActivity {
    public boolean injected = false;

    public Hilt_AaWebViewActivity() {
        addOnContextAvailableListener(new ActivityContextListener(this, 2));
    }

    @Override
    public final void injectIfNecessary() {
        if (!injected) {
            injected = true;
            ((AaWebViewComponent) this.generatedComponent()).getClass();
            AaWebViewActivity aaWebViewActivity = (AaWebViewActivity) this;
        }
    }
}
