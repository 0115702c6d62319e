/*
 * Hilt base for BankAccountsActivity that adds a context-available listener tagged 25 and checks
 * the BankAccountsComponent and activity types on the first injectIfNecessary call.
 */
package com.calletor.ui;

import com.alvatia.public_classes.ComponentContextListener;
import com.alvatia.public_classes.BankAccountsComponent;

public abstract class Hilt_BankAccountsActivity extends SecureBaseActivity {
    public boolean injected = false;

    public Hilt_BankAccountsActivity() {
        addOnContextAvailableListener(new ComponentContextListener(this, 25));
    }

    @Override
    public final void injectIfNecessary() {
        if (!injected) {
            injected = true;
            ((BankAccountsComponent) generatedComponent()).getClass();
            // Throws ClassCastException unless the concrete class is BankAccountsActivity.
            BankAccountsActivity bankAccountsActivity = (BankAccountsActivity) this;
        }
    }
}
