/*
 * Registers a listener tagged 2 for context availability and, on the first injectIfNecessary call,
 * checks the PermissionComponent type and that this is a PermissionActivity.
 */
package com.calletor.ui;

import com.alvatia.public_classes.ComponentContextListener;
import com.alvatia.public_classes.PermissionComponent;

public abstract class Hilt_PermissionActivity extends SecureBaseActivity {
    public boolean injected = false;

    public Hilt_PermissionActivity() {
        addOnContextAvailableListener(new ComponentContextListener(this, 2));
    }

    @Override
    public final void injectIfNecessary() {
        // injected is never reset, so only the first call runs the checks.
        if (!injected) {
            injected = true;
            ((PermissionComponent) generatedComponent()).getClass();
            PermissionActivity permissionsActivity = (PermissionActivity) this;
        }
    }
}
