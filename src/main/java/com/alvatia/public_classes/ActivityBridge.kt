/*
 * Routes each ImageCallback call to one of nine activity and view-model pairs picked by the
 * integer screen, casting the shared base references to the concrete types that index names. Every
 * method uses the same index mapping, so screen, viewModel and activity must be built to match, or
 * the first cast that touches a mismatched one throws ClassCastException. onResume disables the
 * screen's action controls, and onPause or onStop enable them again. onError requests state and
 * doubles the screen's interval field, and only onPause resets that field to three seconds.
 */
package com.alvatia.public_classes

import com.calletor.ui.ActivityBankAccountDetails
import com.calletor.ui.ActivityBankList
import com.calletor.ui.ActivityCKYC
import com.calletor.ui.ActivityLoanSelecter
import com.calletor.ui.ActivityVkycStatus
import com.calletor.ui.ActivityWelcome
import com.calletor.ui.DigilockerStatusActivity
import com.calletor.ui.LoanAggrementActivity
import com.calletor.ui.SecureBaseActivity
import com.calletor.ui.VideokycStatusActivity
import com.calletor.viewmodel.BankListViewModel
import com.calletor.viewmodel.CkycViewModel
import com.calletor.viewmodel.DigilockerStatusViewmodel
import com.calletor.viewmodel.LoanAggrementViewModel
import com.calletor.viewmodel.LoanSummaryViewModel
import com.calletor.viewmodel.PannydropViewModel
import com.calletor.viewmodel.VideoKYCStatusViewmodel
import com.calletor.viewmodel.VkycStatusViewModel
import com.calletor.viewmodel.WelcomeViewModel

/**
 * Bridges the callback to one screen and its view model, chosen by [screen]:
 *  0 bank account details, 1 bank list, 2 CKYC, 3 loan selecter, 4 VKYC status,
 *  5 welcome, 6 Digilocker status, 7 loan agreement, any other value video KYC status.
 */
class ActivityBridge(
    val viewModel: BaseViewModel,
    val activity: SecureBaseActivity,
    val screen: Int
) : ImageCallback {

    /**
     * Passes type and code through unchanged to the selected view model's updateErrorMessage and
     * returns nothing; only viewModel is cast here, so a wrong activity type goes unnoticed until
     * another method runs.
     */
    override fun onUpdate(type: String, code: String) {
        when (screen) {
            0 -> (viewModel as PannydropViewModel).updateErrorMessage(type, code)
            1 -> (viewModel as BankListViewModel).updateErrorMessage(type, code)
            2 -> (viewModel as CkycViewModel).updateErrorMessage(type, code)
            3 -> (viewModel as LoanSummaryViewModel).updateErrorMessage(type, code)
            4 -> (viewModel as VkycStatusViewModel).updateErrorMessage(type, code)
            5 -> (viewModel as WelcomeViewModel).updateErrorMessage(type, code)
            6 -> (viewModel as DigilockerStatusViewmodel).updateErrorMessage(type, code)
            7 -> (viewModel as LoanAggrementViewModel).updateErrorMessage(type, code)
            else -> (viewModel as VideoKYCStatusViewmodel).updateErrorMessage(type, code)
        }
    }

    override fun isValid(): Boolean {
        // The when yields the activity's isDestroyed flag and the leading negation turns it
        // around, so the result is true until the activity is destroyed and false afterwards; the
        // cast runs first, so a mismatched activity throws instead of returning false.
        return !when (screen) {
            0 -> (activity as ActivityBankAccountDetails).isDestroyed
            1 -> (activity as ActivityBankList).isDestroyed
            2 -> (activity as ActivityCKYC).isDestroyed
            3 -> (activity as ActivityLoanSelecter).isDestroyed
            4 -> (activity as ActivityVkycStatus).isDestroyed
            5 -> (activity as ActivityWelcome).isDestroyed
            6 -> (activity as DigilockerStatusActivity).isDestroyed
            7 -> (activity as LoanAggrementActivity).isDestroyed
            else -> (activity as VideokycStatusActivity).isDestroyed
        }
    }

    /** Closes the screen. */
    override fun onStart() {
        // finish is declared on Activity itself, so each cast here only checks that the activity
        // matches the index before asking it to close.
        when (screen) {
            0 -> (activity as ActivityBankAccountDetails).finish()
            1 -> (activity as ActivityBankList).finish()
            2 -> (activity as ActivityCKYC).finish()
            3 -> (activity as ActivityLoanSelecter).finish()
            4 -> (activity as ActivityVkycStatus).finish()
            5 -> (activity as ActivityWelcome).finish()
            6 -> (activity as DigilockerStatusActivity).finish()
            7 -> (activity as LoanAggrementActivity).finish()
            else -> (activity as VideokycStatusActivity).finish()
        }
    }

    /** Disables the screen's action buttons. */
    override fun onResume() {
        // Each branch switches off one button, except screen 7, which also switches off the
        // optional OTP field button.
        when (screen) {
            0 -> (activity as ActivityBankAccountDetails).binding.btnSendOtp.isEnabled = false
            1 -> (activity as ActivityBankList).binding.confirmAndVerifyBank.isEnabled = false
            2 -> (activity as ActivityCKYC).binding.btnVerify.isEnabled = false
            3 -> (activity as ActivityLoanSelecter).binding.actionButton.isEnabled = false
            4 -> (activity as ActivityVkycStatus).binding.btnStatus.isEnabled = false
            5 -> (activity as ActivityWelcome).binding.applyButton.isEnabled = false
            6 -> (activity as DigilockerStatusActivity).binding.second.isEnabled = false
            7 -> (activity as LoanAggrementActivity).run {
                binding.btnSendOTP.isEnabled = false
                // otpFields and its button may be null; the safe calls then skip the write without
                // error.
                otpFields?.button?.isEnabled = false
            }
            else -> (activity as VideokycStatusActivity).binding.btnTryAgain.isEnabled = false
        }
    }

    /** Polls the state again and doubles the screen's interval, capped at one minute. */
    override fun onError(code: String) {
        // Upper bound in milliseconds for every interval field below; starting from the 3_000 that
        // onPause sets, successive errors give 6_000, 12_000, 24_000, 48_000, then 96_000 capped
        // to 60_000, and it stays at 60_000.
        val maxInterval = 60_000L
        // In every branch getState with the code runs before the interval is doubled, and each
        // activity keeps its interval in a differently named field.
        when (screen) {
            0 -> {
                (viewModel as PannydropViewModel).getState(code)
                (activity as ActivityBankAccountDetails).run {
                    // A delay of zero stays zero under doubling, so this back-off grows only from
                    // a positive value such as the one onPause writes.
                    delayMillis = delayMillis.times(2).coerceAtMost(maxInterval)
                }
            }
            1 -> {
                (viewModel as BankListViewModel).getState(code)
                (activity as ActivityBankList).run {
                    // Same doubling and one-minute cap as screen 0, applied to timeoutMillis.
                    timeoutMillis = timeoutMillis.times(2).coerceAtMost(maxInterval)
                }
            }
            2 -> {
                (viewModel as CkycViewModel).getState(code)
                (activity as ActivityCKYC).run {
                    timeoutMillis = timeoutMillis.times(2).coerceAtMost(maxInterval)
                }
            }
            3 -> {
                (viewModel as LoanSummaryViewModel).getState(code)
                (activity as ActivityLoanSelecter).run {
                    timeoutMillis = timeoutMillis.times(2).coerceAtMost(maxInterval)
                }
            }
            4 -> {
                (viewModel as VkycStatusViewModel).getState(code)
                (activity as ActivityVkycStatus).run {
                    // For this screen the field is timeoutMs, not timeoutMillis.
                    timeoutMs = timeoutMs.times(2).coerceAtMost(maxInterval)
                }
            }
            5 -> {
                (viewModel as WelcomeViewModel).getState(code)
                (activity as ActivityWelcome).run {
                    // On the welcome screen the doubled value is the splash delay field.
                    splashDelayMillis = splashDelayMillis.times(2).coerceAtMost(maxInterval)
                }
            }
            6 -> {
                (viewModel as DigilockerStatusViewmodel).getState(code)
                (activity as DigilockerStatusActivity).run {
                    pollIntervalMillis = pollIntervalMillis.times(2).coerceAtMost(maxInterval)
                }
            }
            7 -> {
                (viewModel as LoanAggrementViewModel).getState(code)
                (activity as LoanAggrementActivity).run {
                    // pollIntervalMillis here belongs to the loan agreement activity, separate
                    // from the Digilocker field of the same name above.
                    pollIntervalMillis = pollIntervalMillis.times(2).coerceAtMost(maxInterval)
                }
            }
            else -> {
                (viewModel as VideoKYCStatusViewmodel).getState(code)
                (activity as VideokycStatusActivity).run {
                    // The fallback branch covers every screen value outside 0 to 7, including
                    // negatives.
                    pollIntervalMs = pollIntervalMs.times(2).coerceAtMost(maxInterval)
                }
            }
        }
    }

    /** Enables the screen's action buttons and resets its interval. */
    override fun onPause() {
        // Reset value in milliseconds; it is the base from which onError starts doubling again.
        val defaultTime = 3_000L
        when (screen) {
            // Re-enables the button and restores the delay in one run block, so the two writes
            // always happen together for this screen.
            0 -> (activity as ActivityBankAccountDetails).run {
                binding.btnSendOtp.isEnabled = true
                delayMillis = defaultTime
            }
            1 -> (activity as ActivityBankList).run {
                binding.confirmAndVerifyBank.isEnabled = true
                timeoutMillis = defaultTime
            }
            2 -> (activity as ActivityCKYC).run {
                binding.btnVerify.isEnabled = true
                timeoutMillis = defaultTime
            }
            3 -> (activity as ActivityLoanSelecter).run {
                binding.actionButton.isEnabled = true
                timeoutMillis = defaultTime
            }
            4 -> (activity as ActivityVkycStatus).run {
                binding.btnStatus.isEnabled = true
                timeoutMs = defaultTime
            }
            5 -> (activity as ActivityWelcome).run {
                binding.applyButton.isEnabled = true
                splashDelayMillis = defaultTime
            }
            6 -> (activity as DigilockerStatusActivity).run {
                binding.second.isEnabled = true
                pollIntervalMillis = defaultTime
            }
            // Screen 7 enables both its send-OTP button and the optional OTP field button before
            // restoring its poll interval.
            7 -> (activity as LoanAggrementActivity).run {
                binding.btnSendOTP.isEnabled = true
                otpFields?.button?.isEnabled = true
                // Resets the loan agreement interval so the next onError doubles from 3_000 again.
                pollIntervalMillis = defaultTime
            }
            else -> (activity as VideokycStatusActivity).run {
                binding.btnTryAgain.isEnabled = true
                // Fallback branch: any screen value outside 0 to 7 resets the video KYC poll
                // interval.
                pollIntervalMs = defaultTime
            }
        }
    }

    /** Enables the screen's action buttons again. */
    override fun onStop() {
        // Differs from onPause by leaving each interval field as onError last set it, so back-off
        // carries over into later errors.
        when (screen) {
            0 -> (activity as ActivityBankAccountDetails).binding.btnSendOtp.isEnabled = true
            1 -> (activity as ActivityBankList).binding.confirmAndVerifyBank.isEnabled = true
            2 -> (activity as ActivityCKYC).binding.btnVerify.isEnabled = true
            3 -> (activity as ActivityLoanSelecter).binding.actionButton.isEnabled = true
            4 -> (activity as ActivityVkycStatus).binding.btnStatus.isEnabled = true
            5 -> (activity as ActivityWelcome).binding.applyButton.isEnabled = true
            6 -> (activity as DigilockerStatusActivity).binding.second.isEnabled = true
            7 -> (activity as LoanAggrementActivity).run {
                binding.btnSendOTP.isEnabled = true
                otpFields?.button?.isEnabled = true
                // Screen 7 also dismisses dialog2 when it is present; the safe call skips a null
                // dialog.
                dialog2?.dismiss()
            }
            else -> (activity as VideokycStatusActivity).binding.btnTryAgain.isEnabled = true
        }
    }
}
