/*
 * Base class for WebViewVkyc. The constructor adds a context-available listener. The first call to
 * injectIfNecessary marks the instance injected and fetches its component, and a null component
 * throws through getClass().
 */
package com.calletor.ui;

import com.alvatia.public_classes.ComponentContextListener;
import com.alvatia.public_classes.WebViewVkycComponent;

public abstract class Hilt_WebViewVkyc extends SecureBaseActivity {
    public boolean injected;

    public Hilt_WebViewVkyc() {
        super();
        this.injected = false;
        addOnContextAvailableListener(new ComponentContextListener(this, 8));
    }

    @Override
    public final void injectIfNecessary() {
        if (!this.injected) {
            this.injected = true;
            WebViewVkycComponent component = (WebViewVkycComponent) generatedComponent();
            WebViewVkyc vkyc = (WebViewVkyc) this;
            component.getClass();
        }
    }
}
