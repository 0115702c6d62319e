/*
 * Serves the repayment options screen in two roles: it pads the back and pay buttons by the system
 * insets, and it handles the payment activity's result. A missing or empty payment_response is
 * reported through AppGlobals and goes no further. Otherwise the JSON is parsed and the screen
 * navigates to the result. A parse or navigation failure is wrapped in a LocalizedException and
 * sent to Sentry with the stored userId.
 */
package com.alvatia.public_classes

import android.view.View
import com.calletor.R
import com.calletor.ui.ActivityRepaymentPaymentOptions
import io.sentry.Sentry
import org.json.JSONObject
import androidx.core.view.WindowInsetsCompat
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResult as LauncherResult
import android.view.ViewGroup.MarginLayoutParams as ContainerLayoutParams
import androidx.core.view.OnApplyWindowInsetsListener

class RepaymentOptionsListener(val options: ActivityRepaymentPaymentOptions) :
    OnApplyWindowInsetsListener, ActivityResultCallback<LauncherResult> {

    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val systemInsets = insets.getInsets(519)
        // Keeps the back button below and the pay button above the system insets
        val backButtonParams = options.binding.btnBack.layoutParams as? ContainerLayoutParams
        // The margin is recomputed from the base dimension on every pass rather than added to the
        // old margin, so repeated inset callbacks do not pile up. For example, a 30 px base and a
        // 24 px top inset give 54 px.
        backButtonParams?.topMargin =
            options.resources.getDimensionPixelSize(
                R.dimen._12sdp
            ) + systemInsets.top
        options.binding.btnBack.setLayoutParams(backButtonParams)

        val payButtonParams = options.binding.btnPayNow.layoutParams as? ContainerLayoutParams
        payButtonParams?.bottomMargin =
            options.resources.getDimensionPixelSize(
                R.dimen._16sdp
            ) + systemInsets.bottom
        options.binding.btnPayNow.setLayoutParams(payButtonParams)
        return insets
    }

    override fun onActivityResult(result: LauncherResult) {
        val activityResult = result as LauncherResult
        val data = activityResult.data
        val paymentResponse = data?.getStringExtra("payment_response")

        if (paymentResponse.isNullOrEmpty()) {
            val errorMessage =
                options.getString(R.string.payment_empty_response, "ActivityRepayment")
            val stage = options.getString(R.string.payment_response)
            AppGlobals.reportToSentry(errorMessage, stage)
            return
        }

        try {
            val json = JSONObject(paymentResponse)
            val status = json.optString("status")
            // Any status other than the exact lowercase "success", including a missing status, is
            // passed on as a failure.
            val success = ("success" == status)
            options.navigateToResult(success, json)
        } catch (e: Exception) {
            val exception = LocalizedException(
                options.getString(R.string.payment_parsing_error, "ActivityRepayment", e.message),
                options.getString(R.string.activity_repayment),
                e
            )
            // Reporting is guarded separately so that a failure while reading preferences or
            // capturing never escapes the result callback.
            try {
                val userId = PreferenceStore(AppContextHolder.appContext, 16).getString("userId")
                Sentry.captureException(exception, UserScopeSetter(userId, exception))
            } catch (ignored: Exception) {
                // Failures while reporting are ignored
            }
        }
    }
}
