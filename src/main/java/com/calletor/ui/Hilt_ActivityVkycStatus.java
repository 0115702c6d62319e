/*
 * Hilt base for ActivityVkycStatus: a listener tagged 23 is registered at construction, and
 * injectIfNecessary checks the VkycStatusComponent and activity types a single time.
 */
package com.calletor.ui;

import com.alvatia.public_classes.ComponentContextListener;
import com.alvatia.public_classes.VkycStatusComponent;

public abstract class Hilt_ActivityVkycStatus extends SecureBaseActivity {
    public boolean injected = false;

    public Hilt_ActivityVkycStatus() {
        addOnContextAvailableListener(new ComponentContextListener(this, 23));
    }

    @Override
    public final void injectIfNecessary() {
        // injected is never cleared, so this passes only on the first call.
        if (!injected) {
            injected = true;
            ((VkycStatusComponent) this.generatedComponent()).getClass();
            ActivityVkycStatus activityVkycStatus = (ActivityVkycStatus) this;
        }
    }
}
