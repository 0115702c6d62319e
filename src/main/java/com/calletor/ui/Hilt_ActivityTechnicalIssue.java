/*
 * Hilt base for ActivityTechnicalIssue: the constructor adds a ComponentContextListener tagged 19,
 * and injectIfNecessary type-checks the TechnicalIssueComponent and the activity once.
 */
package com.calletor.ui;

import com.alvatia.public_classes.ComponentContextListener;
import com.alvatia.public_classes.TechnicalIssueComponent;

public abstract class Hilt_ActivityTechnicalIssue extends SecureBaseActivity {
    public boolean injected = false;

    public Hilt_ActivityTechnicalIssue() {
        addOnContextAvailableListener(new ComponentContextListener(this, 19));
    }

    @Override
    public final void injectIfNecessary() {
        if (!injected) {
            injected = true;
            ((TechnicalIssueComponent) this.generatedComponent()).getClass();
            // ClassCastException results if the concrete class is not ActivityTechnicalIssue.
            ActivityTechnicalIssue activityTechnicalIssue = (ActivityTechnicalIssue) this;
        }
    }
}
