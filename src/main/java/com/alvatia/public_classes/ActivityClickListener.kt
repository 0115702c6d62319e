/*
 * Serves as the click listener for two screens, holding target as Any and casting it on each click
 * according to kind. Kind 4 expects a payment-failure activity. Every other kind expects the
 * institution screen and works through its binding's search field, disclaimer box and selected
 * bank.
 */
package com.alvatia.public_classes

import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import androidx.constraintlayout.widget.ConstraintLayout
import com.calletor.R
import com.calletor.ui.ActivityAccountAggregator
import com.calletor.ui.ActivityPaymentFailure
import com.calletor.ui.ActivityVerifyIncome
import com.google.android.material.snackbar.Snackbar

/**
 * Taps by kind. On the institution screen: 0 clears the search, 1 searches the typed text, 2
 * proceeds with the selected bank to the income check once the disclaimer is ticked. Kind 4
 * closes the payment-failure screen so the payment can be tried again.
 */
class ActivityClickListener(val kind: Int, val target: Any) : View.OnClickListener {
    /**
     * This constructor swaps the argument order and always takes the institution screen as its
     * target.
     */
    constructor(activity: ActivityAccountAggregator, kind: Int) : this(kind, activity as Any)

    override fun onClick(view: View) {
        // Kind 4 is handled before the cast below because its target is a different screen. Any
        // other kind wired to a non-institution screen throws ClassCastException on click.
        if (kind == 4) {
            (target as ActivityPaymentFailure).finish()
            return
        }
        val activity = target as ActivityAccountAggregator
        val search = activity.binding.autoCompleteSearch as EditText
        when (kind) {
            0 -> {
                search.setText("")
                activity.clearSelection()
            }
            1 -> {
                activity.filterBanks(search.text.toString())
                activity.hideKeyboard()
            }
            else -> {
                val bank = activity.selectedBank
                // The disclaimer is checked first, so with it unticked and no bank chosen, only
                // the tick-box message shows.
                val message = when {
                    !(activity.binding.cbDisclaimer as CheckBox).isChecked -> R.string.check_box_confirmation
                    bank?.id == null -> R.string.enter_your_bank_name
                    else -> null
                }
                if (message != null) {
                    Snackbar.make(activity.binding.root as ConstraintLayout, activity.getString(message), Snackbar.LENGTH_SHORT).show()
                } else {
                    // bank!! is reached only when bank?.id is non-null, so it cannot throw here.
                    activity.startActivity(Intent(activity, ActivityVerifyIncome::class.java).putExtra("institute_id", bank!!.id))
                }
            }
        }
    }
}
