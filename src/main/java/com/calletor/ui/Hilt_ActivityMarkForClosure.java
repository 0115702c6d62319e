/*
 * Registers a listener tagged 12 on construction and, through injectIfNecessary, checks once that
 * the component is a MarkForClosureComponent and this is an ActivityMarkForClosure.
 */
package com.calletor.ui;

import com.alvatia.public_classes.ComponentContextListener;
import com.alvatia.public_classes.MarkForClosureComponent;

public abstract class Hilt_ActivityMarkForClosure extends SecureBaseActivity {
    public boolean injected = false;

    public Hilt_ActivityMarkForClosure() {
        addOnContextAvailableListener(new ComponentContextListener(this, 12));
    }

    @Override
    public final void injectIfNecessary() {
        if (!injected) {
            injected = true;
            ((MarkForClosureComponent) this.generatedComponent()).getClass();
            // Any other concrete subclass makes this cast throw ClassCastException.
            ActivityMarkForClosure activityMarkForClosure = (ActivityMarkForClosure) this;
        }
    }
}
