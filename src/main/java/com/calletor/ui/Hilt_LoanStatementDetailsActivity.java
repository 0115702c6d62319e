/*
 * Registers a context-available listener tagged 28 and, on the first injectIfNecessary call,
 * checks that the component is a LoanStatementDetailsComponent and this is a
 * LoanStatementDetailsActivity.
 */
package com.calletor.ui;

import com.alvatia.public_classes.ComponentContextListener;
import com.alvatia.public_classes.LoanStatementDetailsComponent;

public abstract class Hilt_LoanStatementDetailsActivity extends SecureBaseActivity {
    public boolean injected = false;

    public Hilt_LoanStatementDetailsActivity() {
        addOnContextAvailableListener(new ComponentContextListener(this, 28));
    }

    @Override
    public final void injectIfNecessary() {
        if (!injected) {
            injected = true;
            ((LoanStatementDetailsComponent) generatedComponent()).getClass();
            // Any other concrete subclass makes this cast throw ClassCastException.
            LoanStatementDetailsActivity loanStatementDetailsActivity = (LoanStatementDetailsActivity) this;
        }
    }
}
