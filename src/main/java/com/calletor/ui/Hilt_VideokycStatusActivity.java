/*
 * Base class for VideokycStatusActivity. The constructor adds a context-available listener.
 * injectIfNecessary runs once, guarded by injected. It casts generatedComponent() and this to
 * their concrete types, and component.getClass() throws only if the component is null.
 */
package com.calletor.ui;

import com.alvatia.public_classes.ComponentContextListener;
import com.alvatia.public_classes.VideokycStatusComponent;

public abstract class Hilt_VideokycStatusActivity extends SecureBaseActivity {
    public boolean injected;

    public Hilt_VideokycStatusActivity() {
        super();
        this.injected = false;
        addOnContextAvailableListener(new ComponentContextListener(this, 6));
    }

    @Override
    public final void injectIfNecessary() {
        if (!this.injected) {
            this.injected = true;
            VideokycStatusComponent component = (VideokycStatusComponent) generatedComponent();
            VideokycStatusActivity activity = (VideokycStatusActivity) this;
            component.getClass();
        }
    }
}
