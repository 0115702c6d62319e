/*
 * Hilt base for LoanAggrementActivity: a listener tagged 27 is added on construction, and
 * injectIfNecessary type-checks the LoanAggrementComponent and the activity once per instance.
 */
package com.calletor.ui;

import com.alvatia.public_classes.ComponentContextListener;
import com.alvatia.public_classes.LoanAggrementComponent;

public abstract class Hilt_LoanAggrementActivity extends SecureBaseActivity {
    public boolean injected = false;

    public Hilt_LoanAggrementActivity() {
        addOnContextAvailableListener(new ComponentContextListener(this, 27));
    }

    @Override
    public final void injectIfNecessary() {
        if (!injected) {
            // The flag is set before the checks, so a throwing check is not rerun.
            injected = true;
            ((LoanAggrementComponent) generatedComponent()).getClass();
            LoanAggrementActivity loanAggrementActivity = (LoanAggrementActivity) this;
        }
    }
}
