/*
 * Hilt base for ActivityLoanRejection that adds a listener tagged 9 when constructed and checks
 * the LoanRejectionComponent and activity types on the first injectIfNecessary call.
 */
package com.calletor.ui;

import com.alvatia.public_classes.ComponentContextListener;
import com.alvatia.public_classes.LoanRejectionComponent;

public abstract class Hilt_ActivityLoanRejection extends SecureBaseActivity {
    public boolean injected = false;

    public Hilt_ActivityLoanRejection() {
        addOnContextAvailableListener(new ComponentContextListener(this, 9));
    }

    @Override
    public final void injectIfNecessary() {
        if (!injected) {
            injected = true;
            ((LoanRejectionComponent) this.generatedComponent()).getClass();
            // Throws ClassCastException unless this object is an ActivityLoanRejection.
            ActivityLoanRejection activityLoanRejection = (ActivityLoanRejection) this;
        }
    }
}
