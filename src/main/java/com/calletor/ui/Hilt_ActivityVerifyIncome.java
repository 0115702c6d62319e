/*
 * Hilt base for ActivityVerifyIncome that adds a listener tagged 21 when constructed and confirms
 * the VerifyIncomeComponent and activity types on the first injectIfNecessary call.
 */
package com.calletor.ui;

import com.alvatia.public_classes.ComponentContextListener;
import com.alvatia.public_classes.VerifyIncomeComponent;

public abstract class Hilt_ActivityVerifyIncome extends SecureBaseActivity {
    public boolean injected = false;

    public Hilt_ActivityVerifyIncome() {
        addOnContextAvailableListener(new ComponentContextListener(this, 21));
    }

    @Override
    public final void injectIfNecessary() {
        if (!injected) {
            // Set first, so a failing check is not repeated.
            injected = true;
            ((VerifyIncomeComponent) this.generatedComponent()).getClass();
            ActivityVerifyIncome activityVerifyIncome = (ActivityVerifyIncome) this;
        }
    }
}
