/*
 * Reacts only in afterTextChanged, comparing the field's length with length; partial input, such
 * as one character when length is 2, changes nothing.
 */
package com.alvatia.public_classes

import android.app.Activity
import android.text.Editable
import android.text.TextWatcher
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

/**
 * Watches the OTP field at [index] of [fields], each holding [length] characters: a filled field
 * moves the focus on (the last one closes the keyboard), an emptied one moves it back.
 */
class OtpTextWatcher(
    private val index: Int,
    private val length: Int,
    private val fields: Array<EditText>,
    private val activity: Activity
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable) {
        val field = fields[index]
        // A second character typed into a full field replaces the first one.
        if (s.length > length) {
            // setText runs this watcher again: with length 1, text 57 is cut to 7, and that nested
            // call sees a full field and moves focus, so returning here avoids doing it twice.
            field.setText(s.takeLast(length))
            // Puts the cursor after the kept text so the next keystroke appends.
            field.setSelection(length)
            return
        }
        if (s.length == length) {
            if (index < fields.size - 1) {
                fields[index + 1].requestFocus()
            } else {
                (activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager)
                    .hideSoftInputFromWindow(field.windowToken, 0)
            }
        } else if (s.isEmpty() && index > 0) {
            fields[index - 1].requestFocus()
        }
    }
}
