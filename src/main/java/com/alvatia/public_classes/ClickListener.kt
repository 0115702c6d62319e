/*
 * One listener class serves two buttons, and kind picks which behaviour runs.
 */
package com.alvatia.public_classes

import android.view.View
import com.calletor.ui.LoanAggrementActivity

/** The loan agreement screen's taps: 1 fetches the agreement document to view, any other kind opens the e-sign OTP sheet and asks for the OTP. */
class ClickListener(private val activity: LoanAggrementActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            // Kind 1 does nothing when there is no auth token. Otherwise the loading dialog shows
            // before the view model request starts.
            1 -> activity.authToken?.let {
                activity.loadingDialog.showLoading()
                activity.viewModel.initiateAggrementLetter(it)
            }
            else -> {
                // The sheet is shown before the OTP request goes out.
                activity.showOtpSheet()
                activity.requestOtp()
            }
        }
    }
}
