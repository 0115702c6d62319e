/*
 * Shows a caller-supplied Dialog held in a public field, or else an empty AlertDialog built from
 * the host activity, and passes cancel events to an optional listener. Callers set the dialog and
 * listener fields before the framework calls onCreateDialog and onCancel.
 */
package com.alvatia.public_classes;

import com.google.android.gms.common.internal.Preconditions;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

public class CancelableDialogFragment extends DialogFragment {
    /**
     * Fallback dialog, built once on first need and reused by later onCreateDialog calls.
     */
    public AlertDialog alertDialog;
    /**
     * Optional; when null, cancel events are dropped.
     */
    public DialogInterface.OnCancelListener cancelListener;
    public Dialog dialog;

    public CancelableDialogFragment() {}

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        DialogInterface.OnCancelListener onCancelListener = this.cancelListener;
        if (onCancelListener != null) {
            onCancelListener.onCancel(dialogInterface);
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        Dialog dialog = this.dialog;
        if (dialog == null) {
            // No dialog supplied: fall back to an empty AlertDialog and don't show it as a dialog
            setShowsDialog(false);
            // Built only once, so a recreated dialog reuses the same AlertDialog instance.
            if (this.alertDialog == null) {
                Activity activity = getActivity();
                // Throws if the fragment has no activity, since the builder needs one as its
                // context.
                Preconditions.checkNotNull(activity);
                this.alertDialog = new AlertDialog.Builder(activity).create();
            }
            return this.alertDialog;
        }
        return dialog;
    }

    public CancelableDialogFragment(int i) {}
}
