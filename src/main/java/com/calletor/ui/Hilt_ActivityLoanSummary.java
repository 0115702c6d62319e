/*
 * Hilt base for ActivityLoanSummary: a ComponentContextListener tagged 11 is added at
 * construction, and injectIfNecessary type-checks the component and the activity a single time.
 */
package com.calletor.ui;

import com.alvatia.public_classes.ComponentContextListener;
import com.alvatia.public_classes.LoanSummaryComponent;

public abstract class Hilt_ActivityLoanSummary extends SecureBaseActivity {
    public boolean injected = false;

    public Hilt_ActivityLoanSummary() {
        addOnContextAvailableListener(new ComponentContextListener(this, 11));
    }

    @Override
    public final void injectIfNecessary() {
        if (!injected) {
            // Set before the checks run, so a failed check is not attempted again.
            injected = true;
            ((LoanSummaryComponent) this.generatedComponent()).getClass();
            ActivityLoanSummary activityLoanSummary = (ActivityLoanSummary) this;
        }
    }
}
