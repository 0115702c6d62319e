/*
 * Base class for StatementActivity. The constructor adds a context-available listener.
 * injectIfNecessary sets injected before it fetches the component, so its body runs at most once
 * per instance. The cast means every instance must be a StatementActivity.
 */
package com.calletor.ui;

import com.alvatia.public_classes.ComponentContextListener;
import com.alvatia.public_classes.StatementComponent;

public abstract class Hilt_StatementActivity extends SecureBaseActivity {
    public boolean injected;

    public Hilt_StatementActivity() {
        super();
        this.injected = false;
        addOnContextAvailableListener(new ComponentContextListener(this, 5));
    }

    @Override
    public final void injectIfNecessary() {
        if (!this.injected) {
            this.injected = true;
            StatementComponent component = (StatementComponent) generatedComponent();
            StatementActivity activity = (StatementActivity) this;
            component.getClass();
        }
    }
}
