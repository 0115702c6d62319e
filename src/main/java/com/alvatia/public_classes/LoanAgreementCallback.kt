/*
 * Handles the results that the loan agreement screen's observers deliver, with the constructor's
 * `branch` picking which kind of value `invoke` expects. Branch 0 opens the loan document as a PDF
 * and branch 4 switches the screen into OTP entry. Branch 1 closes the task, and branches 2, 3 and
 * the fallback hand customer-state results to `ModuleHandler.handleActivityState`. The branches
 * share the activity's `loadingDialog`, `pollIntervalMillis`, `otpFields` and `countDownTimer`.
 * Branch 3 and the fallback must store the new poll interval before delegating, so that the
 * handler receives the fresh value.
 */
package com.alvatia.public_classes

import androidx.lifecycle.lifecycleScope
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.calletor.R
import com.calletor.models.CustomerStateResponse
import com.calletor.models.LoanDocumentResponse
import com.calletor.ui.LoanAggrementActivity
import com.calletor.utils.ModuleHandler
import com.google.android.material.button.MaterialButton
import androidx.activity.OnBackPressedCallback as FinishEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Observer callbacks of [LoanAggrementActivity]; [branch] selects which observer this instance handles.
 */
class LoanAgreementCallback(
    @JvmField val activity: LoanAggrementActivity,
    @JvmField val branch: Int
) : Function1<Any?, Any?> {

    /**
     * The value is cast to the type the branch expects, so a value of the wrong type throws
     * ClassCastException. The result is Unit, or null when an ApiResult subtype that none of the
     * cases cover comes through.
     */
    override fun invoke(value: Any?): Any? {
        when (branch) {
            0 -> {
                // Loan document result
                val state = (value as Resource<*>).getContentIfNotHandled() as ApiResult<*>?
                if (state != null) {
                    // A null state from the wrapper skips all handling, but Unit is still
                    // returned.
                    if (state is SuccessState<*>) {
                        activity.loadingDialog.hide()
                        val scope = activity.lifecycleScope
                        val content = (state.data as LoanDocumentResponse).content
                        val fileName = activity.getString(R.string.loan_aggrement)
                        // A null or empty document shows a toast instead of starting the PDF work.
                        if (content != null && content.length != 0) {
                            // `openPdf` runs on the IO dispatcher inside `lifecycleScope`, so it
                            // is cancelled if the activity's lifecycle is destroyed first.
                            scope.launch(Dispatchers.IO) { activity.openPdf(content, "loan_agreement", fileName) }
                        } else {
                            Toast.makeText(
                                activity,
                                "Failed to prepare PDF, No content in pdf",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    } else if (state is ErrorState) {
                        activity.loadingDialog.hide()
                        val errorMessage = state.message
                        Toast.makeText(activity, errorMessage ?: "Error", Toast.LENGTH_SHORT).show()
                    } else if (state !is LoadingState<*>) {
                        ErrorReporter.noWhenBranchMatched()
                        return null
                    }
                }
                return Unit
            }

            1 -> {
                // Only the type is checked; the callback object is not used. `finishAffinity`
                // closes this activity together with the ones below it in its task.
                value as FinishEvent
                activity.finishAffinity()
                return Unit
            }

            2 -> {
                val state = value as ApiResult<*>
                // A new ActivityBridge is built on every call and passed with the current poll
                // interval.
                ModuleHandler.handleActivityState(
                    state, activity.authToken, activity.loadingDialog, activity,
                    ActivityBridge(activity.viewModel, activity, 7), activity.pollIntervalMillis
                )
                return Unit
            }

            3 -> {
                val state = value as ApiResult<*>
                if (state is SuccessState<*>) {
                    // The interval falls back to 3000 ms when any link in the response chain is
                    // null.
                    activity.pollIntervalMillis =
                        (state.data as CustomerStateResponse).response?.data?.module?.timeout ?: 3000L
                }

                ModuleHandler.handleActivityState(
                    state, activity.authToken, activity.loadingDialog, activity,
                    ActivityBridge(activity.viewModel, activity, 7), activity.pollIntervalMillis
                )
                return Unit
            }

            4 -> {
                // OTP generation result
                val state = (value as Resource<*>).getContentIfNotHandled() as ApiResult<*>?
                if (state != null) {
                    if (state is SuccessState<*>) {
                        activity.loadingDialog.hide()
                        val response = (state.data as CustomerStateResponse).responseCode

                        // Only a response code of exactly 0 counts as a sent OTP. Any other code,
                        // or null, just hides the loading dialog.
                        if (response != null && response == 0) {
                            activity.otpSent = true
                            activity.otpFields?.let { otpFields ->
                                (otpFields.layoutEtOtp as LinearLayout).visibility = View.VISIBLE
                                (otpFields.tvOtp as TextView).visibility = View.GONE
                                (otpFields.timerText as TextView).visibility = View.VISIBLE
                            }

                            // The old timer is cancelled before a new one starts, so that two
                            // countdowns never update the screen at once.
                            activity.countDownTimer?.cancel()
                            activity.countDownTimer = ResendCountDownTimer(activity, 2).start()

                            activity.otpFields?.let {
                                // Focus moves to the first OTP digit and the soft keyboard is
                                // requested. "input_method" is the system service name for
                                // InputMethodManager, and the safe cast turns a missing service
                                // into a skipped call.
                                val bnnEtOtp: View = it.otpDigit1 as EditText
                                (it.otpButton as MaterialButton).text = "Confirm for Disbursal"
                                bnnEtOtp.requestFocus()
                                val imm =
                                    activity.getSystemService("input_method") as? InputMethodManager
                                imm?.showSoftInput(bnnEtOtp, InputMethodManager.SHOW_IMPLICIT)
                            }
                            val messageText = activity.resources.getString(R.string.otp_send)
                            activity.showMessage(messageText)
                        }
                    } else if (state is ErrorState) {
                        activity.loadingDialog.hide()
                        val errorMessage = state.message ?: "Unknown Error"
                        val messageTitle: String =
                            activity.resources.getString(R.string.oops_something_went_wrong)
                        // Dismissing the error dialog runs this no-op callback, so nothing else on
                        // the screen changes.
                        val dismissAction = { Unit }
                        val dialog = OtpErrorDialogFragment()
                        // The title and a current attempt of 1 are added on top of the entries
                        // that BundleFactory puts into the bundle.
                        val bundle = BundleFactory.create(4, "attemptsLeft", "message", errorMessage)
                        bundle.putString("messageTitle", messageTitle)
                        bundle.putInt("currentAttempt", 1)
                        dialog.arguments = bundle
                        dialog.callback = dismissAction
                        dialog.show(activity.supportFragmentManager, "OtpErrorDialog")
                    } else if (state !is LoadingState<*>) {
                        ErrorReporter.noWhenBranchMatched()
                        return null
                    }
                }
                return Unit
            }

            else -> {
                // Onboarding redirect result
                val state = value as ApiResult<*>
                // On success the stored interval is refreshed and `dialog2` is closed. On error
                // both the OTP button and the send button are enabled again so the user can retry.
                // In every case the state then goes to the handler.
                if (state is SuccessState<*>) {
                    activity.pollIntervalMillis =
                        (state.data as CustomerStateResponse).response?.data?.module?.timeout ?: 3000L
                    activity.dialog2?.dismiss()
                } else if (state is ErrorState) {
                    activity.otpFields?.let {
                        (it.otpButton as MaterialButton).isEnabled = true
                    }
                    (activity.binding.btnSendOTP as MaterialButton).isEnabled = true
                }

                ModuleHandler.handleActivityState(
                    state, activity.authToken, activity.loadingDialog, activity,
                    ActivityBridge(activity.viewModel, activity, 7), activity.pollIntervalMillis
                )
                return Unit
            }
        }
    }
}
