/*
 * Hilt base for ActivityAccountAggregator that registers a context-available listener tagged 3 at
 * construction and performs its type checks a single time per instance.
 */
package com.calletor.ui;

import com.alvatia.public_classes.AccountAggregatorComponent;
import com.alvatia.public_classes.ComponentContextListener;

public abstract class Hilt_ActivityAccountAggregator extends SecureBaseActivity {
    public boolean injected = false;

    public Hilt_ActivityAccountAggregator() {
        addOnContextAvailableListener(new ComponentContextListener(this, 3));
    }

    @Override
    public final void injectIfNecessary() {
        if (!injected) {
            injected = true;
            ((AccountAggregatorComponent) this.generatedComponent()).getClass();
            // Throws ClassCastException unless the concrete activity is ActivityAccountAggregator.
            ActivityAccountAggregator activityAccountAggregator = (ActivityAccountAggregator) this;
        }
    }
}
