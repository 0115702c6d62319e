/*
 * Wires the buttons in onShow because getButton returns them only once the dialog is shown.
 */
package com.alvatia.public_classes;

import android.content.DialogInterface;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

/** Once the password dialog shows: Open sends the typed password, Cancel cancels the dialog. */
public final class PasswordShowListener implements DialogInterface.OnShowListener {
    public final PasswordDialogFragment dialog;
    public final EditText pwd;
    public final AlertDialog alertDialog;

    public PasswordShowListener(PasswordDialogFragment dialog, EditText pwd, AlertDialog alertDialog) {
        this.dialog = dialog;
        this.pwd = pwd;
        this.alertDialog = alertDialog;
    }

    @Override
    public void onShow(DialogInterface d) {
        pwd.requestFocus();
        // Replacing the button's own click listener skips AlertDialog's auto-dismiss, so the
        // dialog stays open unless onPasswordEntered closes it.
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> dialog.onPasswordEntered(pwd));
        // cancel rather than dismiss, so the dialog's cancel listener runs.
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(v -> alertDialog.cancel());
    }
}
