/*
 * Casts the tapped view to AutoCompleteTextView, so it suits only such a view, then shows its
 * suggestions list.
 */
package com.alvatia.public_classes

import android.view.View
import android.widget.AutoCompleteTextView
import com.calletor.ui.ActivityBankAccountDetails

/** Opens the bank-name field's dropdown when it is tapped. */
class DropdownClickListener(private val activity: ActivityBankAccountDetails, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        (view as AutoCompleteTextView).showDropDown()
    }
}
