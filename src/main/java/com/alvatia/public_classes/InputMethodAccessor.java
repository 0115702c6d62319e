/*
 * Abstract access to an InputMethodManager: subclasses report whether it is active and return the
 * object and the view it currently serves.
 */
package com.alvatia.public_classes;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

public abstract class InputMethodAccessor {

    public abstract boolean isActive(InputMethodManager inputMethodManager);

    public abstract Object getServedObject(InputMethodManager inputMethodManager);

    public abstract View getServedView(InputMethodManager inputMethodManager);
}
