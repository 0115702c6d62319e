/*
 * Adapts one image-callback interface to three screens chosen by kind: 0 pairs AaResultActivity
 * with AaResultViewModel, 1 pairs ActivityVerifyIncome with VerifyIncomeViewModel, and any other
 * value pairs LoanStepsActivity with LoanStepViewModel. Each callback casts activity and target to
 * the pair for its kind, so a mismatched kind fails with a ClassCastException. onError polls the
 * state again and backs off the delay, onPause restores the 3000 ms starting delay, and onStart
 * finishes the screen.
 */
package com.alvatia.public_classes

import androidx.appcompat.widget.AppCompatButton
import com.calletor.ui.AaResultActivity
import com.calletor.ui.ActivityVerifyIncome
import com.calletor.ui.LoanStepsActivity
import com.calletor.ui.SecureBaseActivity
import com.calletor.viewmodel.AaResultViewModel
import com.calletor.viewmodel.LoanStepViewModel
import com.calletor.viewmodel.VerifyIncomeViewModel

class ScreenCallbacks(val target: BaseViewModel, val activity: SecureBaseActivity, val kind: Int) : ImageCallback {

    /**
     * Stays valid until the activity is destroyed.
     */
    override fun isValid(): Boolean {
        return when (kind) {
            0 -> !(activity as AaResultActivity).isDestroyed
            1 -> !(activity as ActivityVerifyIncome).isDestroyed
            else -> !(activity as LoanStepsActivity).isDestroyed
        }
    }

    override fun onStart() = when (kind) {
        0 -> { (activity as AaResultActivity).finish() }
        1 -> { (activity as ActivityVerifyIncome).finish() }
        else -> { (activity as LoanStepsActivity).finish() }
    }

    override fun onError(sessionId: String) {
        // Doubles the polling delay, capped at one minute
        when (kind) {
            // Starting from 3000 ms, successive errors give 6000, 12000, 24000, 48000 and then
            // 60000, because 96000 exceeds the cap.
            0 -> {
                (target as AaResultViewModel).getState(sessionId)
                (activity as AaResultActivity).timeoutMillis = (2 * activity.timeoutMillis).takeIf { it <= 60000L } ?: 60000L
            }
            1 -> {
                (target as VerifyIncomeViewModel).getState(sessionId)
                (activity as ActivityVerifyIncome).timeoutMs = (2 * activity.timeoutMs).takeIf { it <= 60000L } ?: 60000L
            }
            else -> {
                (target as LoanStepViewModel).getState(sessionId)
                (activity as LoanStepsActivity).delayMillis = (2 * activity.delayMillis).takeIf { it <= 60000L } ?: 60000L
            }
        }
    }

    override fun onPause() {
        when (kind) {
            // Only kinds 0 and 1 have a button to re-enable; the loan steps screen just resets its
            // delay.
            0 -> {
                (activity as AaResultActivity).binding.btnPrimaryAction.isEnabled = true
                activity.timeoutMillis = 3000L
            }
            1 -> {
                ((activity as ActivityVerifyIncome).binding.btnContinueToVerify as AppCompatButton).isEnabled = true
                activity.timeoutMs = 3000L
            }
            else -> { (activity as LoanStepsActivity).delayMillis = 3000L }
        }
    }

    override fun onUpdate(sessionId: String, status: String) = when (kind) {
        0 -> { (target as AaResultViewModel).updateErrorMessage(sessionId, status) }
        1 -> { (target as VerifyIncomeViewModel).updateErrorMessage(sessionId, status) }
        else -> { (target as LoanStepViewModel).updateErrorMessage(sessionId, status) }
    }
}
