/*
 * Handles clicks on the loan selection screen, with the action fixed at construction choosing what
 * a click does. Action 0 shows or hides the footer with an animated bounds change. Action 1 asks
 * the view model to initiate KFA. Any other value asks it to initiate the sanction letter. Both
 * request paths disable their control and show the activity's loading dialog first, and undo both
 * only when there is nothing to send.
 */
package com.alvatia.public_classes

import android.transition.ChangeBounds
import android.transition.TransitionManager
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import com.calletor.R
import com.calletor.ui.ActivityLoanSelecter

class LoanSelecterClickHandler(
    private val activity: ActivityLoanSelecter,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            0 -> {
                val binding = activity.binding
                val transition = ChangeBounds().apply { duration = 250L }
                // The delayed transition must start before the visibility changes, so that the
                // resulting layout change is animated over 250 ms.
                TransitionManager.beginDelayedTransition(binding.container, transition)
                // isProcessing is true while the footer is shown: starting from false, a click
                // shows the footer with an up arrow and sets it to true, so the next click hides
                // it.
                if (activity.isProcessing) {
                    (binding.footerLayout as LinearLayout).visibility = View.GONE
                    (binding.closeButton as ImageButton).setImageResource(R.drawable.ic_arrow_down)
                } else {
                    (binding.footerLayout as LinearLayout).visibility = View.VISIBLE
                    (binding.closeButton as ImageButton).setImageResource(R.drawable.ic_arrow_up)
                }
                // Flipping the flag after the branch makes the next click take the opposite
                // branch.
                activity.isProcessing = !activity.isProcessing
            }
            1 -> {
                // Disabled before sending so that a second tap cannot start another request while
                // this one is pending.
                activity.binding.extraView.isEnabled = false
                activity.loadingDialog.show()
                val requestBody = activity.buildLoanSummaryRequest()
                val token = activity.authToken
                // The request needs both a body and a stored token; a null in either skips the
                // call.
                if (requestBody != null && token != null) {
                    activity.viewModel.initiateKFA(token, requestBody)
                } else {
                    // With no request body or token nothing is sent, so the control and dialog are
                    // restored here.
                    activity.binding.extraView.isEnabled = true
                    activity.loadingDialog.dismiss()
                }
            }
            else -> {
                (activity.binding.counterView as TextView).isEnabled = false
                activity.loadingDialog.show()
                val requestBody = activity.buildLoanSummaryRequest()
                val token = activity.authToken
                if (requestBody != null && token != null) {
                    // Same flow as KFA, but it disables counterView and calls
                    // initiateSansionLetter.
                    activity.viewModel.initiateSansionLetter(token, requestBody)
                } else {
                    (activity.binding.counterView as TextView).isEnabled = true
                    activity.loadingDialog.dismiss()
                }
            }
        }
    }
}
