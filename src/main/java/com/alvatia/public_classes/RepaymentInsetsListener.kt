/*
 * Serves the repayment summary screen in two ways: it moves three views clear of the system bars
 * when window insets arrive, and it handles the result returned by the payment screen. The
 * result's JSON payment_response is routed by its status field to the success or the failure
 * screen, and the summary activity then finishes. An empty response re-enables the payment button
 * and reports through AppGlobals. A parse failure re-enables the button and sends a
 * LocalizedException to Sentry, tagged with the stored user id.
 */
package com.alvatia.public_classes

import android.content.Intent
import android.view.View
import android.view.ViewGroup.MarginLayoutParams as q70
import androidx.activity.result.ActivityResult as o9
import androidx.activity.result.ActivityResultCallback as p9
import androidx.core.view.OnApplyWindowInsetsListener as q52
import androidx.core.view.WindowInsetsCompat as sr3
import com.calletor.R
import com.calletor.ui.ActivityPaymentFailure
import com.calletor.ui.ActivityPaymentSuccess
import com.calletor.ui.ActivityRepaymentSummary
import io.sentry.Sentry
import org.json.JSONObject
import java.util.Objects

/**
 * Every view change goes through summary.binding, so both callbacks depend on the activity's
 * binding already being set.
 */
class RepaymentInsetsListener(@JvmField val summary: ActivityRepaymentSummary) :
    q52, p9<o9> {

    override fun onApplyWindowInsets(view: View, sr: sr3): sr3 {
        // The top and bottom of these insets are added to fixed dimension margins below.
        val de = sr.getInsets(519)
        val b = de.top
        val d = de.bottom

        val paramsLoanRow =
            summary.binding.btnBack.getLayoutParams() as? q70
        // The margin is the design dimension plus the inset. If _12sdp resolves to 30 px and the
        // top inset is 24 px, the back button sits 54 px from the top.
        paramsLoanRow?.topMargin = summary.getResources()
            .getDimensionPixelSize(R.dimen._12sdp) + b
        // Margins are recomputed from the dimension each time, so repeated inset dispatches do not
        // add up.
        summary.binding.btnBack.setLayoutParams(paramsLoanRow)

        val paramsUser =
            summary.binding.tvApprovedLimitLabel.getLayoutParams() as? q70
        paramsUser?.topMargin = summary.getResources()
            .getDimensionPixelSize(R.dimen._14sdp) + b
        summary.binding.tvApprovedLimitLabel.setLayoutParams(paramsUser)

        val paramsButton =
            summary.binding.btnMakePayment.getLayoutParams() as? q70
        paramsButton?.bottomMargin = summary.getResources()
            .getDimensionPixelSize(R.dimen._10sdp) + d
        summary.binding.btnMakePayment.setLayoutParams(paramsButton)

        // The insets are returned unconsumed, so child views still receive them.
        return sr
    }

    override fun onActivityResult(result: o9) {
        // A result with no data intent is ignored entirely and leaves the button state unchanged.
        val data = result.data ?: return
        val response = data.getStringExtra("payment_response")

        try {
            // Null and empty responses both take the else branch.
            if (!response.isNullOrEmpty()) {
                val parsed = JSONObject(response)
                // A missing status becomes "", which falls into the failure branch.
                val status = parsed.optString("status", "")
                when (status) {
                    "success" -> {
                        // optString turns a missing amount, payment id or time into an empty
                        // string rather than failing.
                        Intent(summary, ActivityPaymentSuccess::class.java).apply {
                            putExtra("amount", parsed.optString("net_amount_debit"))
                            putExtra("easepayid", parsed.optString("easepayid"))
                            putExtra("time", parsed.optString("addedon"))
                            summary.startActivity(this)
                        }
                        // Finishing removes the summary from the back stack, so Back does not lead
                        // to it again after payment.
                        summary.finish()
                    }
                    "userCancelled" -> {
                        // The cancelled branch and the catch-all branch build the same failure
                        // intent with error_Message, so they differ only in the status they match.
                        Intent(summary, ActivityPaymentFailure::class.java).apply {
                            putExtra("amount", parsed.optString("net_amount_debit"))
                            putExtra("easepayid", parsed.optString("easepayid"))
                            putExtra("time", parsed.optString("addedon"))
                            putExtra("error_Message", parsed.optString("error_Message"))
                            summary.startActivity(this)
                        }
                        summary.finish()
                    }
                    else -> { // failed/unknown
                        Intent(summary, ActivityPaymentFailure::class.java).apply {
                            putExtra("amount", parsed.optString("net_amount_debit"))
                            putExtra("easepayid", parsed.optString("easepayid"))
                            putExtra("time", parsed.optString("addedon"))
                            putExtra("error_Message", parsed.optString("error_Message"))
                            summary.startActivity(this)
                        }
                        summary.finish()
                    }
                }
            } else {
                // Empty response -> enable button and surface error
                summary.binding.btnMakePayment.isEnabled = true
                val detail = summary.getString(
                    R.string.payment_empty_response,
                    "ActivityRepaymentSummary"
                )
                val resp = summary.getString(R.string.payment_response)
                AppGlobals.reportToSentry(detail, resp)
            }
            // This is posted on the root view, so DismissRunnable(3) runs on a later UI pass after
            // both the navigation path and the empty-response path. It is skipped when parsing
            // throws.
            summary.binding.rootView.post(DismissRunnable(3))
        } catch (e: Exception) {
            // Malformed JSON lands here, and the button becomes usable again for another attempt.
            summary.binding.btnMakePayment.isEnabled = true
            val error = LocalizedException(
                Objects.requireNonNull<String>(
                    summary.getString(
                        R.string.payment_parsing_error,
                        "ActivityRepaymentSummary",
                        e.message
                    )
                ),
                Objects.requireNonNull<String>(
                    summary.getString(
                        R.string.activity_repayment_summary
                    )
                ), e
            )
            // Any failure while reading the user id or reporting to Sentry is dropped, so error
            // reporting cannot crash the result callback.
            try {
                val context = AppContextHolder.appContext
                val pref = PreferenceStore(context, 16)
                val userId = pref.getString("userId")
                Sentry.captureException(error, UserScopeSetter(userId, error))
            } catch (ignored: Exception) {
                // swallow
            }
        }
    }
}
