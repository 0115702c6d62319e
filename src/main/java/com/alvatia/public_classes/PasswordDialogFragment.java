/*
 * Abstract dialog fragment that asks for a password in an AlertDialog with Open and Cancel
 * buttons, leaving subclasses to react to entry or cancellation. onCreateDialog inflates the
 * layout and attaches key, editor-action and show listeners to the password field, each built with
 * this fragment and the field. onCreateView applies the optional cancellable argument, and onStart
 * focuses the field and asks for the soft keyboard once the dialog exists.
 */
package com.alvatia.public_classes;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.calletor.R;

public abstract class PasswordDialogFragment extends DialogFragment
{
    public boolean cancellable;
    public abstract void onPasswordEntered(EditText pwd);
    public abstract void onPasswordCancelled();

    @Override
    public final void onCancel(DialogInterface dialog)
    {
        // Dismisses first and then notifies the subclass, so onPasswordCancelled runs with the
        // dialog already on its way out.
        dismiss();
        onPasswordCancelled();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View ret = super.onCreateView(inflater, container, savedInstanceState);
        if (getArguments() != null) {
            // A missing "KeyCancellable" entry counts as true; with no arguments at all,
            // setCancelable is not called and the fragment keeps its current setting.
            setCancelable(getArguments().getBoolean("KeyCancellable", true));
        }
        return ret;
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState)
    {
        Activity activity = requireActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = activity.getLayoutInflater();
        // Inflated with a null parent because the AlertDialog supplies its own container once the
        // view is set.
        View dialogLayout = inflater.inflate(R.layout.dialog_password, null);
        builder.setTitle(R.string.title_dialog_password);
        builder.setView(dialogLayout);
        Context context = builder.getContext();
        // Both buttons get null listeners here; an AlertDialog button without a listener still
        // dismisses the dialog when pressed.
        builder.setPositiveButton(context.getText(R.string.button_open), null);
        builder.setNegativeButton(context.getText(R.string.button_cancel), null);
        final AlertDialog d = builder.create();
        // Asks for the keyboard to be shown whenever the dialog window gains focus, not only when
        // the user taps the field.
        d.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        final EditText pwd = (EditText) dialogLayout.findViewById(R.id.password);
        pwd.setFocusable(true);
        pwd.setFocusableInTouchMode(true);
        pwd.requestFocus();
        // The keyboard's action key is set to Done and labelled with the same text as the positive
        // button.
        pwd.setImeOptions(EditorInfo.IME_ACTION_DONE);
        pwd.setImeActionLabel(getResources().getString(R.string.button_open), EditorInfo.IME_ACTION_DONE);
        pwd.setOnKeyListener(new PasswordKeyListener(this, pwd));
        pwd.setOnEditorActionListener(new PasswordEditorActionListener(this, pwd));
        // The show listener receives both the field and the dialog it belongs to.
        d.setOnShowListener(new PasswordShowListener(this, pwd, d));
        return d;
    }

    @Override
    public final void onStart()
    {
        super.onStart();
        // requireDialog throws if no dialog has been created, and the field is looked up again
        // through the dialog rather than kept from onCreateDialog.
        EditText pwd = (EditText) requireDialog().findViewById(R.id.password);
        Activity activity = getActivity();
        // The keyboard is requested only while attached to an activity and only if the field
        // actually took focus; SHOW_IMPLICIT asks for it without forcing it.
        if (activity != null && pwd.requestFocus())
        {
            ((InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE)).
                    showSoftInput(pwd, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
