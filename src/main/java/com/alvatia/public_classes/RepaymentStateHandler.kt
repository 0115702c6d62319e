/*
 * Turns results from the repayment view model into screen updates for the repayment activity, and
 * the kind given at construction picks the behaviour. Kind 1 renders a fetched loan: active
 * details, overdue charges, or a closed-loan dialog. Kind 2 handles a pay-in request and can
 * launch the payment activity with the returned access key. Kind 3 asks for fresh customer state,
 * and the remaining kinds pass customer-state results to ModuleHandler. All branches share the
 * activity's binding, loading dialog and fields such as loanRepayment and pollingDelayMillis.
 */
package com.alvatia.public_classes

import android.content.Intent
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.easebuzz.payment.kit.PWECouponsActivity
import com.calletor.R
import com.calletor.models.CustomerStateResponse
import com.calletor.models.LoanRepaymentModel
import com.calletor.models.PayInResponseModel
import com.calletor.ui.ActivityRepayment
import com.calletor.utils.ModuleHandler
import com.google.android.material.button.MaterialButton
import java.text.SimpleDateFormat
import java.util.Locale
import androidx.activity.OnBackPressedCallback as CloseEvent

// Handles the repayment screen's callbacks; kind selects which one.
class RepaymentStateHandler(val activity: ActivityRepayment, val kind: Int) : (Any?) -> Any? {

    /**
     * Any kind other than 0 to 4 falls to the last branch. Each branch casts arg to the type it
     * expects, so a wrong argument throws ClassCastException instead of being ignored.
     */
    override fun invoke(arg: Any?): Any? = when (kind) {
        // The back-press argument is only type-checked before the activity closes.
        0 -> run {
            arg as CloseEvent
            activity.finish()
        }
        // For the loan fetch, loading disables the pay button. Success and error re-enable it and
        // hide the loader before anything is rendered.
        1 -> run {
        // Inspect the result of the loan fetch
        when (val loanResult = arg as ApiResult<*>) {
            is LoadingState<*> -> {
                // Show a loading indicator to the user
                activity.loadingDialog.showLoading()
                (activity.binding.btnMakePayment as MaterialButton).isEnabled= false
            }

            is SuccessState<*> -> {
                (activity.binding.btnMakePayment as MaterialButton).isEnabled= true
                // Data was retrieved successfully, hide the loading indicator and display the loan details
                activity.loadingDialog.hideLoading()
                // The cast throws if the payload is not a LoanRepaymentModel. The model is kept on
                // the activity for later use.
                val loanDetails = loanResult.data as LoanRepaymentModel
                val loanStatus = loanDetails.loanStatus
                activity.loanRepayment = loanDetails
                val data = loanDetails.loanDetails
                // Only ACTIVE and CLOSED change the screen. Any other loanStatus leaves earlier
                // values in place after the button and loader are reset.
                if (loanStatus == "ACTIVE"){
                    // Missing fields fall back to empty or "-" text. The summary amount prefers
                    // upcomingPaymentAmount and the detail row prefers repaymentAmount. With
                    // upcoming 500 and repayment 1200, the summary is formatted from 500 and the
                    // row from 1200.
                    activity.binding.tvUserName.text= data?.customerName ?: ""
                    (activity.binding.txtSummaryRepaymentAmount as TextView).text= ActivityRepayment.formatAmount(data?.upcomingPaymentAmount ?: data?.repaymentAmount)
                    // The due date is reordered from yyyy-MM-dd to dd-MM-yyyy. A null date shows
                    // empty text here but "-" in the summary date. SimpleDateFormat.parse throws
                    // ParseException on text that does not match the input pattern.
                    activity.binding.txtDueDate.text= data?.emiDueDate?.let { emiDueDate ->
                        val inputFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                        val outputFormat = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault())
                        val date = inputFormat.parse(emiDueDate)
                        outputFormat.format(date)
                    } ?: ""
                    activity.binding.txtLoanId.text= data?.loanAccountNumber ?: "-"
                    activity.binding.txtLoanStatus.text= data?.loanTimelineStatus ?: "-"
                    (activity.binding.txtLoanTenure as TextView).text= data?.loanTenureInDays ?: "-"
                    activity.binding.txtLoanAmount.text= ActivityRepayment.formatAmount(data?.principalLoanAmount)
                    activity.binding.txtInterestAmount.text= ActivityRepayment.formatAmount(data?.totalInterestAmount)
                    (activity.binding.txtRepaymentAmount as TextView).text= ActivityRepayment.formatAmount(data?.repaymentAmount ?: data?.upcomingPaymentAmount)
                    (activity.binding.txtSummaryRepaymentDate as TextView).text = data?.emiDueDate?.let { emiDueDate ->
                        val inputFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                        val outputFormat = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault())
                        val date = inputFormat.parse(emiDueDate)
                        outputFormat.format(date)
                    } ?: "-"
                    // The pill colour, pill text and charge rows follow loanTimelineStatus, not
                    // loanStatus. A timeline status other than ACTIVE or OVERDUE leaves these
                    // views unchanged. Inside both branches data is known to be non-null because
                    // the equality check succeeded.
                    if (data?.loanTimelineStatus == "ACTIVE"){
                        (activity.binding.txtOverdueText as TextView).visibility = View.GONE
                        activity.binding.tvDaysRemaining.background =  activity.getDrawable(R.drawable.bg_repayment_due_pill_green)
                        // The server's emiDueDays text wins, and the fixed text appears only when
                        // it is null.
                        activity.binding.tvDaysRemaining.text= data.emiDueDays ?: "Due in 3 Days"
                        activity.binding.txtLoanStatus.setTextColor(activity.getColor(R.color.green))
                        (activity.binding.relOverdueInterestAmount as RelativeLayout).visibility = View.GONE
                        (activity.binding.relLatePaymentFees as RelativeLayout).visibility = View.GONE
                    } else if (data?.loanTimelineStatus == "OVERDUE"){
                        (activity.binding.txtOverdueText as TextView).visibility = View.VISIBLE
                        activity.binding.tvDaysRemaining.background =  activity.getDrawable(R.drawable.bg_repayment_due_pill_red)
                        activity.binding.tvDaysRemaining.text= data.emiDueDays ?: "Overdue"
                        activity.binding.txtLoanStatus.setTextColor(activity.getColor(R.color.red))
                        val overDueCharges = data.overDueCharges
                        // A charge row shows only for a strictly positive amount. Null, 0.0 or
                        // negative values hide it, so overDueCharges 0.0 hides the overdue
                        // interest row.
                        if (overDueCharges != null && overDueCharges > 0.0) {
                            (activity.binding.relOverdueInterestAmount as RelativeLayout).visibility = View.VISIBLE
                            (activity.binding.txtOverdueInterestAmount as TextView).text= ActivityRepayment.formatAmount(data.overDueCharges)
                        } else {
                            (activity.binding.relOverdueInterestAmount as RelativeLayout).visibility = View.GONE
                        }
                        // Late fees follow the same rule independently of the overdue charges, so
                        // either row can show alone.
                        val lateFees = data.lateFees
                        if (lateFees != null && lateFees > 0.0) {
                            (activity.binding.relLatePaymentFees as RelativeLayout).visibility = View.VISIBLE
                            activity.binding.txtLatePaymentFee.text= ActivityRepayment.formatAmount(data.lateFees)
                        } else {
                            (activity.binding.relLatePaymentFees as RelativeLayout).visibility = View.GONE
                        }
                    }
                }
                else if (loanStatus == "CLOSED") {
                    val successMessage = activity.resources.getString(R.string.loan_closed_desc)
                    val successMessageTitle = activity.resources.getString(R.string.loan_closed)
                    // The dialog gets a RepaymentDialogAction built with 0 and this activity as
                    // its action.
                    val listener = RepaymentDialogAction(0, activity)

                    val successDialogFragment = SuccessDialogFragment().apply {
                        // BundleFactory.create receives 4, the keys attemptsLeft and message, and
                        // the message text. The title and currentAttempt 1 are added afterwards,
                        // and every dialog in this handler uses the same argument layout.
                        arguments = BundleFactory.create(4, "attemptsLeft", "message", successMessage).apply {
                            putString("messageTitle", successMessageTitle)
                            putInt("currentAttempt", 1)
                        }
                        action = listener
                    }
                    successDialogFragment.show(activity.supportFragmentManager, "OtpSuccessDialog")
                }
            }

            is ErrorState -> {
                // Show the error message in a dialog
                (activity.binding.btnMakePayment as MaterialButton).isEnabled = true
                activity.loadingDialog.hideLoading()
                // The ErrorState message becomes the dialog body under a generic title, with an
                // ErrorDialogAction built with 1 as its callback.
                val errorMessage = loanResult.message
                val errorMessageTitle = activity.resources.getString(R.string.oops_something_went_wrong)
                val listener = ErrorDialogAction(1)
                val otpErrorDialogFragment = OtpErrorDialogFragment().apply {
                    arguments = BundleFactory.create(4, "attemptsLeft", "message", errorMessage).apply {
                        putString("messageTitle", errorMessageTitle)
                        putInt("currentAttempt", 1)
                    }
                   callback = listener
                }
                otpErrorDialogFragment.show(activity.supportFragmentManager, "OtpErrorDialog")
            }
        }
        Unit
        }
        // For the pay-in result, loading only disables the button and never shows the loader,
        // unlike kind 1. Success and error still call hideLoading.
        2 -> run {
            val loanInitiationResult = arg as ApiResult<*>
        when (loanInitiationResult) {
            is LoadingState<*> -> {
                (activity.binding.btnMakePayment as MaterialButton).isEnabled= false
            }

            is SuccessState<*> -> {
                (activity.binding.btnMakePayment as MaterialButton).isEnabled= true
                // Data was retrieved successfully, hide the loading indicator and start the payment
                activity.loadingDialog.hideLoading()
                val loanDetails = loanInitiationResult.data as PayInResponseModel
                val code = loanDetails.responseCode
                // The responseCode chooses the outcome. 0 launches payment, 500 reports and may
                // show the message, and 105 may show the message. Any other code does nothing
                // beyond re-enabling the button.
                when (code) {
                    0 -> {
                        val getAccessKey = loanDetails.response

                        // The access key travels to the payment kit's activity through
                        // resultLauncher, so its outcome returns to the activity's registered
                        // result callback. FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing
                        // instance of that activity forward instead of stacking a new one.
                        val carrierIntent = Intent(activity.baseContext, PWECouponsActivity::class.java)
                        carrierIntent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                        carrierIntent.putExtra("access_key", getAccessKey?.data)
                        carrierIntent.putExtra("pay_mode", "production")
                        activity.resultLauncher.launch(carrierIntent)

                    }
                    500 -> {
                        val errorMessage = loanDetails.responseMessage
                        // The report text is filled with "500" and the message, or an empty string
                        // if the message is absent. The report is sent whether or not a dialog
                        // follows.
                        val errorToSentry = activity.getString(R.string.payin_api_error, "500", errorMessage ?: "")
                        val errorContext = activity.getString(R.string.payin_api_context)
                        AppGlobals.reportToSentry(errorToSentry, errorContext)
                        // A null message skips the dialog, leaving only the re-enabled button.
                        if (errorMessage != null) {
                            val errorMessageTitle = activity.resources.getString(R.string.oops_something_went_wrong)
                            val listener = ErrorDialogAction(1)
                            val otpErrorDialogFragment = OtpErrorDialogFragment().apply {
                                arguments = BundleFactory.create(4, "attemptsLeft", "message", errorMessage).apply {
                                    putString("messageTitle", errorMessageTitle)
                                    putInt("currentAttempt", 1)
                                }
                                callback = listener
                            }
                            otpErrorDialogFragment.show(activity.supportFragmentManager, "OtpErrorDialog")
                        }

                    }
                    // Code 105 shows its message in the same error dialog with the generic title
                    // but sends no report.
                    105 ->{
                        val successMessage = loanDetails.responseMessage
                        if (successMessage != null) {
                            val errorMessageTitle = activity.resources.getString(R.string.oops_something_went_wrong)
                            val listener = ErrorDialogAction(1)
                            val otpErrorDialogFragment = OtpErrorDialogFragment().apply {
                                arguments = BundleFactory.create(4, "attemptsLeft", "message", successMessage).apply {
                                    putString("messageTitle", errorMessageTitle)
                                    putInt("currentAttempt", 1)
                                }
                                callback = listener
                            }
                            otpErrorDialogFragment.show(activity.supportFragmentManager, "OtpErrorDialog")
                        }
                    }

                }

            }

            is ErrorState -> {
                (activity.binding.btnMakePayment as MaterialButton).isEnabled = true
                // Errors here restore the button and loader but show no dialog.
                activity.loadingDialog.hideLoading()
            }
        }
        Unit
        }
        // The arg is ignored, and the state request uses the activity's stored token.
        3 -> run {
            // refresh state
                activity.viewModel.getState(activity.authToken)
                Unit
        }
        4 -> run {
                // The result goes to ModuleHandler together with a SharedCallback built with 11,
                // the view model and the activity, plus the current polling delay.
                ModuleHandler.handleActivityState(arg as ApiResult<*>, activity.authToken,activity.loadingDialog,activity,
                    SharedCallback(11, activity.viewModel, activity), activity.pollingDelayMillis)
                Unit
        }
        else -> run {
            // Take the polling delay from a successful customer state, then hand the state on
                when(val result = arg as ApiResult<*>){
                    is SuccessState<*> -> {
                        // A successful CustomerStateResponse sets the polling delay from
                        // module.timeout, or 3000 when any link in that chain is null. Non-success
                        // results keep the previous delay.
                        val data = (result.data as CustomerStateResponse).response?.data
                        activity.pollingDelayMillis = data?.module?.timeout ?: 3000L
                      }
                    else -> Unit
                }
                // This runs after the delay update, so the same call already receives the new
                // value.
                ModuleHandler.handleActivityState(arg as ApiResult<*>, activity.authToken,activity.loadingDialog,activity,
                    SharedCallback(11, activity.viewModel, activity), activity.pollingDelayMillis)
                Unit
        }
    }
}
