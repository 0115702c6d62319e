/*
 * Moves focus between sibling digit fields as each one fills or empties, indexing its own copy of
 * the field list by the position it was given.
 */
package com.alvatia.public_classes;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

/**
 * Watches one OTP digit field of AadharOtpFragment (kind 0): a typed digit moves focus to the next
 * field, and clearing a field moves it back to the previous one.
 */
public final class OtpDigitWatcher implements TextWatcher {
    public final int index;
    public final int kind;
    /**
     * Filled once by the constructor, so later changes to the source iterable are not seen.
     */
    public final List<EditText> fields = new ArrayList<>();
    public final AadharOtpFragment fragment;

    public OtpDigitWatcher(int index, int kind, Iterable<?> fields, AadharOtpFragment fragment) {
        this.index = index;
        this.kind = kind;
        for (Object field : fields) {
            // Every element must be an EditText, or this cast throws ClassCastException.
            this.fields.add((EditText) field);
        }
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void afterTextChanged(Editable s) {
        // With four fields, index 3 is last (size - 1), so filling it moves nowhere; pasted text
        // of two or more characters matches neither branch.
        if (s.length() == 1 && index < fields.size() - 1) {
            fields.get(index + 1).requestFocus();
        } else if (s.length() == 0 && index > 0) {
            fields.get(index - 1).requestFocus();
        }
    }
}
