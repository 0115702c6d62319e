/*
 * Hilt base for LoanStepsActivity that registers a listener tagged 29 and checks the
 * LoanStepsComponent and activity types one time through injectIfNecessary.
 */
package com.calletor.ui;

import com.alvatia.public_classes.ComponentContextListener;
import com.alvatia.public_classes.LoanStepsComponent;

public abstract class Hilt_LoanStepsActivity extends SecureBaseActivity {
    public boolean injected = false;

    public Hilt_LoanStepsActivity() {
        addOnContextAvailableListener(new ComponentContextListener(this, 29));
    }

    @Override
    public final void injectIfNecessary() {
        // Later calls return immediately because injected stays true.
        if (!injected) {
            injected = true;
            ((LoanStepsComponent) generatedComponent()).getClass();
            LoanStepsActivity loanStepsActivity = (LoanStepsActivity) this;
        }
    }
}
