/*
 * Registers a listener tagged 20 for context availability, and the first injectIfNecessary call
 * checks the VerifyBankComponent type and that this is an ActivityVerifyBank.
 */
package com.calletor.ui;

import com.alvatia.public_classes.ComponentContextListener;
import com.alvatia.public_classes.VerifyBankComponent;

public abstract class Hilt_ActivityVerifyBank extends SecureBaseActivity {
    public boolean injected = false;

    public Hilt_ActivityVerifyBank() {
        addOnContextAvailableListener(new ComponentContextListener(this, 20));
    }

    @Override
    public final void injectIfNecessary() {
        // Later calls skip everything because injected stays true.
        if (!injected) {
            injected = true;
            ((VerifyBankComponent) this.generatedComponent()).getClass();
            ActivityVerifyBank activityVerifyBank = (ActivityVerifyBank) this;
        }
    }
}
