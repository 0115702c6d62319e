/*
 * Base class for WebViewActivity. The constructor adds a context-available listener.
 * injectIfNecessary flips injected first, so later calls do nothing. It then casts the component
 * and this, and a non-WebViewActivity subclass would fail that cast.
 */
package com.calletor.ui;

import com.alvatia.public_classes.ComponentContextListener;
import com.alvatia.public_classes.WebViewComponent;

public abstract class Hilt_WebViewActivity extends SecureBaseActivity {
    public boolean injected;

    public Hilt_WebViewActivity() {
        super();
        this.injected = false;
        addOnContextAvailableListener(new ComponentContextListener(this, 7));
    }

    @Override
    public final void injectIfNecessary() {
        if (!this.injected) {
            this.injected = true;
            WebViewComponent component = (WebViewComponent) generatedComponent();
            WebViewActivity activity = (WebViewActivity) this;
            component.getClass();
        }
    }
}
