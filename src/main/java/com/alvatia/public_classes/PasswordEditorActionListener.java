/*
 * Passes the field itself, not its text, to onPasswordEntered, which reads the password when the
 * action fires.
 */
package com.alvatia.public_classes;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

/** The keyboard's Done action sends the typed password. */
public final class PasswordEditorActionListener implements TextView.OnEditorActionListener {
    public final PasswordDialogFragment dialog;
    public final EditText pwd;

    public PasswordEditorActionListener(PasswordDialogFragment dialog, EditText pwd) {
        this.dialog = dialog;
        this.pwd = pwd;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            dialog.onPasswordEntered(pwd);
            // true consumes Done so the keyboard performs no default action; false leaves every
            // other action to the default handling.
            return true;
        }
        return false;
    }
}
