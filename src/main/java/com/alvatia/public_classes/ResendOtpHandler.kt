/*
 * Takes an ApiResult and shows a short snackbar on the OTP screen's root view: the otp_send text
 * on success, or the error's message on failure.
 */
package com.alvatia.public_classes

import com.calletor.R
import com.calletor.ui.OTPActivity
import com.google.android.material.snackbar.Snackbar

/** The resend-OTP result on the OTP screen: a new code sent, or the error's message. */
class ResendOtpHandler(val activity: OTPActivity, val kind: Int) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        // The cast throws for null or for anything that is not an ApiResult. ApiResult states
        // other than success and error show nothing, and a null error message gives a blank
        // snackbar.
        when (val result = p1 as ApiResult<*>) {
            is SuccessState<*> -> Snackbar.make(activity.binding.root, activity.getString(R.string.otp_send), Snackbar.LENGTH_SHORT).show()
            is ErrorState -> Snackbar.make(activity.binding.root, result.message ?: "", Snackbar.LENGTH_SHORT).show()
            else -> Unit
        }
    }
}
