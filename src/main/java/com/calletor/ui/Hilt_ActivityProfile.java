/*
 * Hilt base for ActivityProfile: a listener tagged 15 is registered on construction, and
 * injectIfNecessary checks the ProfileComponent and activity types one time.
 */
package com.calletor.ui;

import com.alvatia.public_classes.ComponentContextListener;
import com.alvatia.public_classes.ProfileComponent;

public abstract class Hilt_ActivityProfile extends SecureBaseActivity {
    public boolean injected = false;

    public Hilt_ActivityProfile() {
        addOnContextAvailableListener(new ComponentContextListener(this, 15));
    }

    @Override
    public final void injectIfNecessary() {
        if (!injected) {
            // Set before the checks, so a throwing check is not rerun.
            injected = true;
            ((ProfileComponent) this.generatedComponent()).getClass();
            ActivityProfile activityProfile = (ActivityProfile) this;
        }
    }
}
