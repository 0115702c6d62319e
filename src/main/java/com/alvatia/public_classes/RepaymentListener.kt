/*
 * Handles two callbacks for the repayment screen: it places the header and pay button using window
 * insets plus fixed dimensions, and it turns the payment activity's result into a move to a
 * success or failure screen. The result's "payment_response" extra is parsed as JSON, its status
 * picks the next activity, and selected fields are copied into that activity's extras before the
 * repayment activity finishes. An empty response or a parsing failure keeps the user on the
 * screen, re-enables the pay button and files an error report.
 */
package com.alvatia.public_classes

import android.content.Intent
import android.view.View
import android.view.ViewGroup.MarginLayoutParams

import androidx.core.view.updateLayoutParams

import com.calletor.R
import com.calletor.ui.ActivityPaymentFailure
import com.calletor.ui.ActivityPaymentSuccess
import com.calletor.ui.ActivityRepayment

import io.sentry.Sentry

import java.util.Objects

import org.json.JSONObject
import androidx.core.view.WindowInsetsCompat
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResult

class RepaymentListener(private val repayment: ActivityRepayment) : WindowInsetsListener,
    ActivityResultCallback<Any?> {
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // Only the top and bottom of these insets are used; each is added to a scaled dimension,
        // so a 60 px top inset and an _8sdp of 20 px give the header an 80 px top margin.
        val systemBarsInsets = insets.getInsets(519)
        repayment.binding.layoutHeader.updateLayoutParams<MarginLayoutParams> {
            topMargin = systemBarsInsets.top + repayment.resources
                .getDimensionPixelSize(R.dimen._8sdp)
        }
        repayment.binding.btnMakePayment.updateLayoutParams<MarginLayoutParams> {
            bottomMargin = systemBarsInsets.bottom + repayment.resources
                .getDimensionPixelSize(R.dimen._16sdp)
        }
        // The insets are returned unchanged, so nothing is marked consumed here.
        return insets
    }

    /**
     * The cast and the null check sit outside the try, so a result that carries no data intent
     * returns without re-enabling the button or reporting anything.
     */
    override fun onActivityResult(result: Any?) {
        val paymentResult = result as ActivityResult
        val intent: Intent = paymentResult.data ?: return
        val response = intent.getStringExtra("payment_response")
        try {
            // An absent or empty response does not count as a failed payment: the button is
            // enabled again for a retry and the screen stays open.
            if (response.isNullOrEmpty()) {
                repayment.binding.btnMakePayment.isEnabled = true

                val errorMessage = repayment.getString(
                    R.string.payment_empty_response,
                    "ActivityRepayment"

                )
                val errorResponse = repayment.getString(R.string.payment_response)
                AppGlobals.reportToSentry(errorMessage = errorMessage, errorData = errorResponse)
            } else {
                // Malformed JSON throws here and is handled by the catch below.
                val payResponse = JSONObject(response!!)
                // A missing status becomes an empty string, which matches neither name and so
                // reaches the general failure branch.
                val status = payResponse.optString("status", "")

                if (status == "success") {

                    val intent =
                        Intent(
                            repayment, ActivityPaymentSuccess::class.java
                        )
                    intent.putExtra("amount", payResponse.optString("net_amount_debit"))
                    intent.putExtra("easepayid", payResponse.optString("easepayid"))
                    intent.putExtra("time", payResponse.optString("addedon"))
                    repayment.startActivity(intent)
                    // Finishing removes the repayment screen, so back navigation from the result
                    // screen does not return to it.
                    repayment.finish()

                } else if (status == "userCancelled") {
                    // A user cancellation opens the failure screen and also passes the response's
                    // error_Message.
                    val intent =
                        Intent(
                            repayment, ActivityPaymentFailure::class.java
                        )
                    intent.putExtra("amount", payResponse.optString("net_amount_debit"))
                    intent.putExtra("easepayid", payResponse.optString("easepayid"))
                    intent.putExtra("time", payResponse.optString("addedon"))
                    intent.putExtra("error_Message", payResponse.optString("error_Message"))
                    repayment.startActivity(intent)
                    repayment.finish()
                } else {
                    // Any other status, including an empty one, gets the same extras and the same
                    // failure screen as a cancellation.
                    val intent =
                        Intent(
                            repayment, ActivityPaymentFailure::class.java
                        )
                    intent.putExtra("amount", payResponse.optString("net_amount_debit"))
                    intent.putExtra("easepayid", payResponse.optString("easepayid"))
                    intent.putExtra("time", payResponse.optString("addedon"))
                    intent.putExtra("error_Message", payResponse.optString("error_Message"))
                    repayment.startActivity(intent)
                    repayment.finish()
                }
            }
            // This is reached after every branch that does not throw, including the empty-response
            // one, and it runs later on the root view's message queue.
            repayment.binding.root.post(ResultRunnable(0))
        } catch (e: Exception) {

            repayment.binding.btnMakePayment.isEnabled = true
            // The message is built from the screen name and the exception's message, and the
            // original exception is kept as the cause.
            val error = LocalizedException(
                Objects.requireNonNull(
                    repayment.getString(
                        R.string.payment_parsing_error,
                        "ActivityRepayment",
                        e.message
                    )
                ),
                Objects.requireNonNull(
                    repayment.getString(R.string.activity_repayment)
                ),
                e
            )
            // Every failure while reading the stored user id or capturing the event is ignored, so
            // this callback does not throw.
            try {
                AppGlobals.appContext.let {
                    val userId = PreferenceStore(it, 16).getString("userId")
                    // The stored user id and the error are handed to UserScopeSetter, which is
                    // passed as the scope callback of the capture.
                    Sentry.captureException(error, UserScopeSetter(userId, error))
                }
            } catch (ex: Exception) {
            }
        }
    }
}
