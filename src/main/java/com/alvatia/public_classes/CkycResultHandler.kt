/*
 * Works as a callback function for ActivityCKYC, and the `type` code given at construction decides
 * what to do with the value passed in. Code 0 closes the activity's task stack. Codes 1, 2 and any
 * other code outside 0–3 hand an ApiResult to ModuleHandler.handleActivityState along with the
 * activity's token, loading dialog and timeout; code 2 and the other codes first refresh that
 * timeout from a successful response. Code 3 reads an OTP request result from an Event and updates
 * the resend timer, the snackbar or an error sheet. The handler keeps no state of its own and
 * reads and writes only the activity's fields.
 */
package com.alvatia.public_classes

import android.view.View
import com.calletor.R
import com.calletor.models.CustomerStateResponse
import com.calletor.models.GetCKYCOTPResponse
import com.calletor.ui.ActivityCKYC
import com.calletor.utils.ModuleHandler

class CkycResultHandler(
    private val activity: ActivityCKYC,
    private val type: Int
) : (Any?) -> Unit {
    /**
     * The type `p1` must have depends on `type`: nothing for 0, ApiResult for 1, 2 and other
     * codes, and Event for 3. Any other value fails the cast with a ClassCastException.
     */
    override fun invoke(p1: Any?) {
        when(type){
            0 -> {
                activity.finishAffinity()
            }
            1 -> {
                p1 as ApiResult<*>
                // Code 1 passes the timeout the activity already holds and does not refresh it
                // first.
                ModuleHandler.handleActivityState(
                    p1,
                    activity.authToken,
                    activity.loadingDialog,
                    activity,
                    ActivityBridge(activity.viewModel, activity, 2),
                    activity.timeoutMillis
                )
            }
            2 -> {
                p1 as ApiResult<*>
                if(p1 is SuccessState<*>){
                    val response = (p1.value as CustomerStateResponse)
                    // The timeout has to be stored before the call below, because that call is
                    // passed activity.timeoutMillis. If any link in the chain is null, the value
                    // falls back to 3000, so a response with no module gives 3000 ms.
                    activity.timeoutMillis = response.response?.data?.module?.timeout ?: 3000L
                }
                ModuleHandler.handleActivityState(
                    p1,
                    activity.authToken,
                    activity.loadingDialog,
                    activity,
                    ActivityBridge(activity.viewModel, activity, 2),
                    activity.timeoutMillis
                )
            }
            3 -> {
                // If getContentIfNotHandled returns null, the `let` block below does not run at
                // all.
                p1 as Event<*>
                (p1.getContentIfNotHandled() as ApiResult<*>?)?.let { result ->
                    when (result) {
                        is SuccessState<*> -> {
                            val data = result.value as GetCKYCOTPResponse
                            val success = data.success
                            activity.loadingDialog.dismiss()
                            // The comparison with `true` treats a null `success` the same as
                            // false.
                            if (success == true) {
                                activity.startResendTimer()
                                // A template turns a null responseMessage into the text "null".
                                val msg = "${data.responseMessage}"
                                activity.showSnackbar(msg)
                                // The timer is shown and Resend is turned off only after a
                                // successful send.
                                activity.binding.tvTimer.visibility = View.VISIBLE
                                activity.binding.tvResend.isEnabled = false
                            } else {
                                val msg = "${data.responseMessage}"
                                activity.showSnackbar(msg)
                            }
                        }

                        is ErrorState -> {
                            activity.loadingDialog.dismiss()
                            val message = result.message ?: "Unknown Error"
                            val title = activity.resources.getString(R.string.oops_something_went_wrong)
                            // The error sheet gets a callback that does nothing.
                            val listener = {}
                            val bottomSheet = OtpErrorDialogFragment()
                            val bundle = BundleFactory.create(4, "attemptsLeft", "message", message)
                            bundle.putString("messageTitle", title)
                            bundle.putInt("currentAttempt", 1)
                            bottomSheet.arguments = bundle
                            bottomSheet.callback = listener
                            bottomSheet.show(activity.supportFragmentManager, "OtpErrorDialog")
                        }

                        is LoadingState<*> -> {
                        }
                    }
                }

            }
            else -> {
                p1 as ApiResult<*>
                if(p1 is SuccessState<*>){
                    val response = (p1.value as CustomerStateResponse)
                    activity.timeoutMillis = response.response?.data?.module?.timeout ?: 3000L
                }
                ModuleHandler.handleActivityState(
                    p1,
                    activity.authToken,
                    activity.loadingDialog,
                    activity,
                    ActivityBridge(activity.viewModel, activity, 2),
                    activity.timeoutMillis
                )
            }
        }
    }
}
