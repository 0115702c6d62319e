/*
 * Recomputes one field's look from its current focus and text each time it runs, keeping no state
 * of its own. It then asks the activity to re-check whether the form can be submitted.
 */
package com.alvatia.public_classes

import android.widget.EditText
import android.widget.TextView
import android.view.View
import com.calletor.R
import com.calletor.ui.ActivityBankAccountDetails

/**
 * The state of one bank-form field, run on each focus change and text change: the label shows
 * once the field is focused or filled (the hint otherwise), the underline is highlighted while
 * focused, and the submit button is refreshed.
 */
class Action(
    private val editText: EditText,
    private val label: TextView,
    private val underline: View,
    private val hint: String,
    private val activity: ActivityBankAccountDetails
) : () -> Unit {
    override fun invoke() {
        val active = editText.hasFocus() || editText.text.isNotEmpty()
        label.visibility = if (active) View.VISIBLE else View.INVISIBLE
        // Clearing the hint while the label shows keeps the same text from appearing twice.
        editText.hint = if (active) "" else hint
        underline.setBackgroundColor(activity.getColor(if (editText.hasFocus()) R.color.black else R.color.mobile_btn_disabled_text))
        activity.updateSubmitButtonState()
    }
}
