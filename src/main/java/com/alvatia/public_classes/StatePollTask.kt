/*
 * A Runnable that reposts itself. Each run checks the fragment's flag, asks the view model for
 * state (with xccAuth for kind 0 and with phoneNumber otherwise), then posts itself again on the
 * fragment's handler.
 */
package com.alvatia.public_classes

import androidx.fragment.app.Fragment

/**
 * Polls the customer state every 3 s while the backend is processing: kind 0 for AadhaarFragment,
 * any other kind for AadharOtpFragment. It stops once the fragment clears its polling flag.
 */
class StatePollTask(private val kind: Int, private val fragment: Fragment) : Runnable {
    override fun run() {
        when (kind) {
            0 -> (fragment as AadhaarFragment).run {
                // The flag is checked before each poll, so clearing it ends the loop: a run that
                // is already posted still executes but returns at once.
                if (!isPolling) return
                viewModel.getState(xccAuth)
                handler.postDelayed(this@StatePollTask, 3000L)
            }
            else -> (fragment as AadharOtpFragment).run {
                if (!timerRunning) return
                getViewModel().getState(phoneNumber)
                handler.postDelayed(this@StatePollTask, 3000L)
            }
        }
    }
}
