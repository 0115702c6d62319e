/*
 * Hilt base for ActivityBankAccountDetails: its constructor registers a ComponentContextListener
 * tagged 5, and injectIfNecessary runs its checks only while injected is false.
 */
package com.calletor.ui;

import com.alvatia.public_classes.ComponentContextListener;
import com.alvatia.public_classes.BankAccountDetailsComponent;

public abstract class Hilt_ActivityBankAccountDetails extends SecureBaseActivity {
    public boolean injected = false;

    public Hilt_ActivityBankAccountDetails() {
        // Added in the constructor because ComponentActivity notifies context-available listeners
        // from its onCreate, so registering later could miss that call.
        addOnContextAvailableListener(new ComponentContextListener(this, 5));
    }

    @Override
    public final void injectIfNecessary() {
        if (!injected) {
            injected = true;
            ((BankAccountDetailsComponent) this.generatedComponent()).getClass();
            ActivityBankAccountDetails activityBankAccountDetails = (ActivityBankAccountDetails) this;
        }
    }
}
