/*
 * Handles values for MobileNumberActivity, with kind choosing how p1 is read: 0 as a nullable URL
 * string, anything else as an ApiResult. A URL opens an ACTION_VIEW intent and then resets the
 * view model's URL. Loading, success and error states drive the send-OTP button and the loading
 * dialog, then lead either to OTPActivity or to an error dialog.
 */
package com.alvatia.public_classes

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.constraintlayout.widget.ConstraintLayout
import com.calletor.R
import com.calletor.ui.MobileNumberActivity
import com.calletor.ui.OTPActivity
import com.google.android.material.snackbar.Snackbar

class MobileNumberResultHandler(
    val activity: MobileNumberActivity,
    val kind: Int
) : (Any?) -> Unit {
    override fun invoke(
        p1: Any?
    ) {
        when (kind) {
            0 -> {
                (p1 as String?)?.let {
                    // A null value skips both the launch and the reset.
                    activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it)))
                    activity.viewModel.resetUrl()
                }
            }
            else -> {
                // The cast throws for anything that is not an ApiResult; other result subtypes do
                // nothing.
                when (val result = p1 as ApiResult<*>) {
                    is LoadingState -> {
                        // Disabling the button blocks a second send while loading; the later
                        // branches call updateSubmitButton rather than re-enabling it directly.
                        activity.binding.sendOtpButton.isEnabled = false
                        activity.loadingDialog.show()
                    }
                    is SuccessState -> {
                        activity.updateSubmitButton()
                        activity.loadingDialog.dismiss()
                        val message = activity.resources.getString(R.string.otp_send)
                        val parentLayout = activity.binding.root as ConstraintLayout

                        Snackbar.make(parentLayout, message, Snackbar.LENGTH_SHORT).show()
                        val intent = Intent(activity, OTPActivity::class.java)
                        // The number is trimmed so OTPActivity receives it without surrounding
                        // spaces.
                        intent.putExtra(
                            "mobile_number",
                            activity.binding.phoneInput.text.toString().trim()
                        )

                        activity.activityLauncher.launch(intent)
                    }
                    is ApiError -> {
                       val error = result.message
                        activity.updateSubmitButton()
                        activity.loadingDialog.dismiss()

                        val title = activity.resources.getString(R.string.oops_something_went_wrong)
                        val dialog = OtpErrorDialogFragment()
                        val bundle = Bundle()
                        // These arguments are fixed: attemptsLeft is 4 and currentAttempt is 1 for
                        // every error, and the callback does nothing.
                        bundle.putInt("attemptsLeft", 4)
                        bundle.putString("message", error)
                        bundle.putString("messageTitle", title)
                        bundle.putInt("currentAttempt", 1)
                        dialog.arguments = bundle
                        dialog.callback = { }
                        dialog.show(activity.supportFragmentManager, "OtpErrorDialog")
                    }
                }
            }
        }

    }
}
