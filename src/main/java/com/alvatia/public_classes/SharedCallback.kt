/*
 * Routes one ImageCallback to six pairs of activity and view model, chosen by kind. Each method
 * casts target and activity to the classes for that kind, so a kind paired with other objects
 * throws ClassCastException. Each activity keeps its delay under a different field name, which is
 * why every branch is written out in full. onUpdate only forwards the session id and status to the
 * view model's updateErrorMessage.
 */
package com.alvatia.public_classes

import android.view.View
import com.calletor.ui.ActivityFinalDisbursal
import com.calletor.ui.ActivityMarkForClosure
import com.calletor.ui.ActivityPaymentSuccess
import com.calletor.ui.ActivityRepayment
import com.calletor.ui.ActivityRepaymentSummary
import com.calletor.ui.ActivityTechnicalIssue
import com.calletor.ui.SecureBaseActivity
import com.calletor.viewmodel.FinalDisbursalViewModel
import com.calletor.viewmodel.MarkForClosureViewModel
import com.calletor.viewmodel.PaymentSuccessViewModel
import com.calletor.viewmodel.RepaymentDashboardViewModel
import com.calletor.viewmodel.RepaymentSummaryViewModel
import com.calletor.viewmodel.TechnicalIssueViewModel

/**
 * ModuleHandler's callbacks for the final disbursal (kind 7), closure (8), payment success (9),
 * repayment dashboard (11), technical issue (13) and repayment summary (any other kind) screens, as ScreenCallbacks gives them for the others: errors poll the state
 * again with a doubled delay (at most one minute), module errors are reported, a new screen closes
 * this one, and a pause resets the delay and frees the screen's button.
 */
class SharedCallback(val kind: Int, val target: BaseViewModel, val activity: SecureBaseActivity) : ImageCallback {
    /**
     * Once the activity is destroyed, the callback reports itself invalid.
     */
    override fun isValid(): Boolean = !activity.isDestroyed

    override fun onStart() = activity.finish()

    override fun onError(sessionId: String) {
        // Kinds outside 7, 8, 9, 11 and 13 fall to the repayment summary pair here and in every
        // other method. Backoff from the 3000 ms that onPause sets: 6000, 12000, 24000, 48000,
        // then 96000 is over the cap and becomes 60000, which then repeats.
        when (kind) {
            // The next state request goes out before the delay is doubled, so the larger value
            // applies only to later polls.
            7 -> {
                (target as FinalDisbursalViewModel).getState(sessionId)
                (activity as ActivityFinalDisbursal).pollDelayMillis = (2 * activity.pollDelayMillis).takeIf { it <= 60000L } ?: 60000L
            }
            8 -> {
                (target as MarkForClosureViewModel).getState(sessionId)
                (activity as ActivityMarkForClosure).pollIntervalMillis = (2 * activity.pollIntervalMillis).takeIf { it <= 60000L } ?: 60000L
            }
            9 -> {
                (target as PaymentSuccessViewModel).getState(sessionId)
                (activity as ActivityPaymentSuccess).delayMillis = (2 * activity.delayMillis).takeIf { it <= 60000L } ?: 60000L
            }
            11 -> {
                (target as RepaymentDashboardViewModel).getState(sessionId)
                (activity as ActivityRepayment).pollingDelayMillis = (2 * activity.pollingDelayMillis).takeIf { it <= 60000L } ?: 60000L
            }
            13 -> {
                (target as TechnicalIssueViewModel).getState(sessionId)
                (activity as ActivityTechnicalIssue).retryDelayMillis = (2 * activity.retryDelayMillis).takeIf { it <= 60000L } ?: 60000L
            }
            else -> {
                (target as RepaymentSummaryViewModel).getState(sessionId)
                (activity as ActivityRepaymentSummary).delayMillis = (2 * activity.delayMillis).takeIf { it <= 60000L } ?: 60000L
            }
        }
    }

    /**
     * Putting 3000 ms back restarts the doubling, so the next error gives 6000 again.
     */
    override fun onPause() {
        when (kind) {
            7 -> {
                ((activity as ActivityFinalDisbursal).binding.actionButton as View).isEnabled = true
                activity.pollDelayMillis = 3000L
            }
            8 -> {
                (activity as ActivityMarkForClosure).binding.confirmButton.isEnabled = true
                activity.pollIntervalMillis = 3000L
            }
            // This screen has no button to re-enable, so only its delay is reset.
            9 -> (activity as ActivityPaymentSuccess).delayMillis = 3000L
            11 -> {
                (activity as ActivityRepayment).binding.btnMakePayment.isEnabled = true
                activity.pollingDelayMillis = 3000L
            }
            13 -> {
                (activity as ActivityTechnicalIssue).binding.btnTryAgain.isEnabled = true
                activity.retryDelayMillis = 3000L
            }
            else -> {
                (activity as ActivityRepaymentSummary).binding.btnMakePayment.isEnabled = true
                activity.delayMillis = 3000L
            }
        }
    }

    /**
     * Returns whatever the chosen view model's updateErrorMessage returns.
     */
    override fun onUpdate(sessionId: String, status: String) = when (kind) {
        7 -> (target as FinalDisbursalViewModel).updateErrorMessage(sessionId, status)
        8 -> (target as MarkForClosureViewModel).updateErrorMessage(sessionId, status)
        9 -> (target as PaymentSuccessViewModel).updateErrorMessage(sessionId, status)
        11 -> (target as RepaymentDashboardViewModel).updateErrorMessage(sessionId, status)
        13 -> (target as TechnicalIssueViewModel).updateErrorMessage(sessionId, status)
        else -> (target as RepaymentSummaryViewModel).updateErrorMessage(sessionId, status)
    }
}
