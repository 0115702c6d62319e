/*
 * Handles backspace across a row of EditText fields that share one array. When the delete key goes
 * down on an empty field that is not the first, focus moves to the previous field in the array,
 * which is then cleared.
 */
package com.alvatia.public_classes;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.calletor.ui.LoanAggrementActivity;

/** Moves focus to the previous field and clears it when backspace is pressed on an empty field. */
public final class BackspaceFocusListener implements View.OnKeyListener {

    public final EditText editText;
    public final int index;
    public final EditText[] editTexts;

    public BackspaceFocusListener(EditText editText, int index, EditText[] editTexts) {
        this.editText = editText;
        this.index = index;
        this.editTexts = editTexts;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        int initialFlag = LoanAggrementActivity.initialFlag;
        // Only the key-down half of a delete press is handled; key-up events and other keys return
        // false so default handling runs.
        if (keyCode != KeyEvent.KEYCODE_DEL || event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        if (editText.getText() != null && editText.getText().length() != 0) {
            return false;
        }
        int i = index;
        // Index 0 has no earlier field, so the event is left to the system.
        if (i <= 0) {
            return false;
        }
        EditText[] editTexts = this.editTexts;
        editTexts[i - 1].requestFocus();
        editTexts[i - 1].setText("");
        return true;
    }
}
