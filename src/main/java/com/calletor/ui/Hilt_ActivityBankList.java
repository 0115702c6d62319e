/*
 * Registers a listener tagged 6 and, once per instance, checks that the generated component is a
 * BankListComponent and that this is an ActivityBankList.
 */
package com.calletor.ui;

import com.alvatia.public_classes.ComponentContextListener;
import com.alvatia.public_classes.BankListComponent;

public abstract class Hilt_ActivityBankList extends SecureBaseActivity {
    public boolean injected = false;

    public Hilt_ActivityBankList() {
        addOnContextAvailableListener(new ComponentContextListener(this, 6));
    }

    @Override
    public final void injectIfNecessary() {
        if (!injected) {
            injected = true;
            ((BankListComponent) generatedComponent()).getClass();
            // A different concrete subclass makes this cast throw ClassCastException.
            ActivityBankList activityBankList = (ActivityBankList) this;
        }
    }
}
