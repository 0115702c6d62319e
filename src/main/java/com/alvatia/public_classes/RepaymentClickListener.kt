/*
 * Handles two kinds of click on the repayment screen. Action 0 toggles the loan summary section.
 * Any other action either shows an error dialog when no payment can be made, or opens the payment
 * options screen with the loan's options.
 */
package com.alvatia.public_classes

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.calletor.R
import com.calletor.ui.ActivityRepayment
import com.calletor.ui.ActivityRepaymentPaymentOptions
import com.google.android.material.button.MaterialButton

class RepaymentClickListener(
    val activity: ActivityRepayment,
    val action: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (action) {
            0 -> {
                // isInitialized doubles as the expanded flag. When true, the content shows with
                // the up chevron; when false, it is set to GONE, taking no layout space, and the
                // down chevron shows.
                activity.isInitialized = !activity.isInitialized
                if (activity.isInitialized) {
                    (activity.binding.layoutLoanSummaryContent as LinearLayout).visibility = View.VISIBLE
                    (activity.binding.ivLoanSummaryChevron as ImageView).setImageResource(R.drawable.ic_chevron_up_green)
                } else {
                    (activity.binding.layoutLoanSummaryContent as LinearLayout).visibility = View.GONE
                    (activity.binding.ivLoanSummaryChevron as ImageView).setImageResource(R.drawable.ic_chevron_down_green)
                }
            }

            else -> {
                // The error case needs isEmiDueCreated to be exactly false and preClosureAmount to
                // be null. If loanRepayment or loanDetails is null, the first comparison is false
                // and the else branch runs.
                if (activity.loanRepayment?.loanDetails?.isEmiDueCreated == false && activity.loanRepayment?.loanDetails?.preClosureAmount == null) {
                    (activity.binding.btnMakePayment as MaterialButton).isEnabled = true
                    val message = activity.resources.getString(R.string.cannot_pay)
                    val title =
                        activity.resources.getString(R.string.oops_something_went_wrong)
                    val supportFragmentManager = activity.supportFragmentManager
                    // DependencyProvider(1) returns Unit when invoked, so the dialog's callback
                    // produces no further effect.
                    val listener = DependencyProvider(1)
                    val fragment = OtpErrorDialogFragment()
                    val args = BundleFactory.create(4, "attemptsLeft", "message", message)
                    args.putString("messageTitle", title)
                    args.putInt("currentAttempt", 1)
                    fragment.arguments = args
                    fragment.callback = listener
                    fragment.show(supportFragmentManager, "OtpErrorDialog")
                } else {
                    // With no loan data nothing opens. With loan data but null payment options, an
                    // empty list is sent.
                    if (activity.loanRepayment != null) {
                        val intent =
                            Intent(
                                activity,
                                ActivityRepaymentPaymentOptions::class.java
                            )
                        intent.putParcelableArrayListExtra(
                            "payment_options",
                            ArrayList(
                                activity.loanRepayment?.loanDetails?.paymentOptions ?: listOf()
                            )
                        )
                        activity.startActivity(intent)
                    }
                }
            }
        }
    }
}
