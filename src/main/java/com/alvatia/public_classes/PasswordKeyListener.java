/*
 * Intercepts hardware keys on the password field; Enter and Back are always consumed, and every
 * other key passes through.
 */
package com.alvatia.public_classes;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

/** Enter sends the typed password; Back cancels the password dialog. */
public final class PasswordKeyListener implements View.OnKeyListener {
    public final PasswordDialogFragment dialog;
    public final EditText pwd;

    public PasswordKeyListener(PasswordDialogFragment dialog, EditText pwd) {
        this.dialog = dialog;
        this.pwd = pwd;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            // Enter arrives as a down and an up event; acting on up only sends once per press,
            // while consuming both stops the field from handling Enter itself.
            if (event.getAction() == KeyEvent.ACTION_UP) {
                dialog.onPasswordEntered(pwd);
            }
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialog.onPasswordCancelled();
            return true;
        }
        return false;
    }
}
