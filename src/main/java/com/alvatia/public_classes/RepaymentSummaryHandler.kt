/*
 * One Function1 that, depending on _arity, serves as one of several callbacks for
 * ActivityRepaymentSummary: closing it on back press, handling the pay-in API result, or
 * forwarding customer-state results to ModuleHandler.handleActivityState. Pay-in handling switches
 * the payment button and loading dialog by result state. On success it branches on responseCode: 0
 * launches PWECouponsActivity with the returned access key, while 500 and 105 show an error dialog
 * with the server message. For any arity other than 0–3, a successful customer-state result first
 * updates activity.delayMillis, so the forwarded delay reflects the newest module timeout.
 */
package com.alvatia.public_classes

import android.content.Intent
import com.easebuzz.payment.kit.PWECouponsActivity
import com.calletor.R
import com.calletor.models.CustomerStateResponse
import com.calletor.models.PayInResponseModel
import com.calletor.ui.ActivityRepaymentSummary
import com.calletor.utils.ModuleHandler
import androidx.activity.OnBackPressedCallback as FinishEvent

class RepaymentSummaryHandler(
    private val activity: ActivityRepaymentSummary,
    private val _arity: Int,
) : Function1<Any?, Any?> {
    /**
     * Arity 2 and 3 forward the result unchanged. The else branch differs only in refreshing
     * delayMillis first.
     */
    override fun invoke(dataHolder: Any?): Any? =
        when (_arity) {
            0 -> finish(dataHolder as FinishEvent)
            1 -> onApiResult(dataHolder as ApiResult<*>)
            2, 3 -> {
                ModuleHandler.handleActivityState(
                    dataHolder as ApiResult<*>,
                    activity.authToken,
                    activity.loadingDialog,
                    activity,
                    SharedCallback(12, activity.viewModel, activity),
                    activity.delayMillis,
                )
                Unit
            }
            else -> {
                val result = dataHolder as ApiResult<*>
                if (result is SuccessState<*>) {
                    // response, data and module may each be null, and any null falls back to the
                    // default below.
                    val data = (result.value as CustomerStateResponse).response?.data
                    // For example, a module timeout of 5000 sets delayMillis to 5000, and a null
                    // module sets 3000, replacing any earlier value.
                    activity.delayMillis = data?.module?.timeout ?: 3000L
                }
                ModuleHandler.handleActivityState(
                    result,
                    activity.authToken,
                    activity.loadingDialog,
                    activity,
                    SharedCallback(12, activity.viewModel, activity),
                    activity.delayMillis,
                )
                Unit
            }
        }

    /**
     * Returns Unit for each known result state. For any other subtype it reports through
     * noWhenBranchMatched and returns null.
     */
    private fun onApiResult(result: ApiResult<*>): Any? {
        when (result) {
            is LoadingState -> {
                // Disabling the button while loading keeps repeated taps from starting another
                // pay-in request.
                activity.binding.btnMakePayment.isEnabled = false
            }
            is SuccessState<*> -> {
                val data = result.value as PayInResponseModel
                // The dialog is dismissed here and in the error branch, never shown here.
                activity.loadingDialog.dismiss()
                activity.binding.btnMakePayment.isEnabled = true
                when (data.responseCode) {
                    500 -> {
                        val errorMessage = data.responseMessage
                        // Every 500 is reported, with an empty string in place of a null message.
                        // The dialog below is shown only when a message exists.
                        AppGlobals.reportToSentry(
                            activity.getString(R.string.payin_api_error, "500", errorMessage ?: ""),
                            activity.getString(R.string.payin_api_context),
                        )
                        if (errorMessage != null) {
                            val messageTitle = activity.resources.getString(R.string.oops_something_went_wrong)
                            // The dialog callback does nothing, so closing the dialog just
                            // dismisses it.
                            val coroutineExceptionHandler = { Unit }
                            val otpErrorDialogFragment = OtpErrorDialogFragment()
                            // The same dialog setup appears again in the 105 branch, so a change
                            // to one should be mirrored in the other.
                            val bundle =
                                BundleFactory.create(
                                    4,
                                    "attemptsLeft",
                                    "message",
                                    errorMessage,
                                )
                            bundle.putString("messageTitle", messageTitle)
                            bundle.putInt("currentAttempt", 1)
                            otpErrorDialogFragment.arguments = bundle
                            otpErrorDialogFragment.callback = coroutineExceptionHandler
                            otpErrorDialogFragment.show(activity.supportFragmentManager, "OtpErrorDialog")
                        }
                    }
                    0 -> {
                        // 131072 = FLAG_ACTIVITY_REORDER_TO_FRONT
                        val intent =
                            Intent(activity.baseContext, PWECouponsActivity::class.java).apply {
                                addFlags(131072)
                            }
                        // If response is null, the extra is set to null and PWECouponsActivity
                        // receives no access key.
                        intent.putExtra("access_key", data.response?.data)
                        intent.putExtra("pay_mode", "production")
                        // If the launcher is null, no payment screen opens and nothing reports it.
                        activity.activityResultLauncher?.launch(intent)
                    }
                    // Same dialog as 500, but this code is not reported to Sentry.
                    105 -> {
                        val errorMessage = data.responseMessage
                        if (errorMessage != null) {
                            val messageTitle = activity.resources.getString(R.string.oops_something_went_wrong)
                            val coroutineExceptionHandler = { Unit }
                            val otpErrorDialogFragment = OtpErrorDialogFragment()
                            val bundle =
                                BundleFactory.create(
                                    4,
                                    "attemptsLeft",
                                    "message",
                                    errorMessage,
                                )
                            bundle.putString("messageTitle", messageTitle)
                            bundle.putInt("currentAttempt", 1)
                            otpErrorDialogFragment.arguments = bundle
                            otpErrorDialogFragment.callback = coroutineExceptionHandler
                            otpErrorDialogFragment.show(activity.supportFragmentManager, "OtpErrorDialog")
                        }
                    }
                    else -> Unit
                }
            }
            is ErrorState -> {
                // Re-enabling the button on error lets the user retry the payment.
                activity.binding.btnMakePayment.isEnabled = true
                activity.loadingDialog.dismiss()
            }
            else -> {
                ErrorReporter.noWhenBranchMatched()
                return null
            }
        }
        return Unit
    }

    /**
     * The event is ignored; only the activity is finished.
     */
    private fun finish(event: FinishEvent): Any? {
        activity.finish()
        return Unit
    }
}
