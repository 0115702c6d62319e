/*
 * This base of DashboardActivity registers a context-available listener when it is constructed.
 * Its injectIfNecessary does its work at most once per instance, because the public injected flag
 * guards it.
 */
package com.calletor.ui;

import com.alvatia.public_classes.ComponentContextListener;
import com.alvatia.public_classes.DashboardComponent;

/**
 * Only DashboardActivity may extend this class. The flag is set before the casts, so a failing
 * cast is never retried.
 */
public abstract class Hilt_DashboardActivity extends SecureBaseActivity {
    public boolean injected = false;

    public Hilt_DashboardActivity() {
        // The listener is added in the constructor so that it is already registered when
        // ComponentActivity's onCreate makes the context available.
        addOnContextAvailableListener(new ComponentContextListener(this, 30));
    }

    @Override
    public final void injectIfNecessary() {
        if (!injected) {
            injected = true;
            ((DashboardComponent) this.generatedComponent()).getClass();
            DashboardActivity dashboardActivity = (DashboardActivity) this;
        }
    }
}
