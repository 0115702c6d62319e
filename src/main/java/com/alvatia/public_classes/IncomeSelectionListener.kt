package com.alvatia.public_classes

import android.view.View
import android.widget.AdapterView

/** The income range spinner's listener; the choice is read from the spinner when the form is sent. */
class IncomeSelectionListener : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {}

    override fun onNothingSelected(parent: AdapterView<*>?) {}
}
