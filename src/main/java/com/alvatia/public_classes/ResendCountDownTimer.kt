/*
 * Drives countdown timers for OTP resend screens and a photo auto-capture, with method choosing
 * the target type and behaviour. Each tick writes the remaining whole seconds to the target's
 * timer view. On finish the OTP screens re-enable or reveal their resend control, and the capture
 * fragment takes its photo. The fragment constructor fixes method 4 and 3 seconds, the activity
 * constructor gives 30 seconds and the generic one 90, all ticking every second. obj must match
 * the type its method expects, or the cast throws ClassCastException.
 */
package com.alvatia.public_classes

import android.os.CountDownTimer
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView
import com.calletor.R
import com.calletor.ui.ActivityCKYC
import com.calletor.ui.LoanAggrementActivity
import com.calletor.ui.OTPActivity
import com.calletor.ui.SecureBaseActivity

class ResendCountDownTimer private constructor(private val method: Int,private val obj: Any, futureMillis: Long, interval: Long) : CountDownTimer(futureMillis, interval) {

    constructor(fragment: FaceCaptureFragment) : this(4,  fragment, 3000, 1000)

    constructor(activity: SecureBaseActivity, method: Int) : this(method,  activity, 30000, 1000)

    constructor(method: Int, target: Any) : this(method,  target, 90000, 1000)

    override fun onFinish() {
        when (method){
            0 -> {
                (obj as AadharOtpFragment).binding.resendButton.isEnabled = true
                obj.binding.timerText.text = "00:00 sec"
            }
            1 -> {
                (obj as ActivityCKYC).binding.tvResend.isEnabled = true
                obj.binding.tvTimer.text = "00:00 sec"
            }
            2 -> {
                val otpFields = (obj as LoanAggrementActivity).otpFields
                // A null otpFields leaves the screen untouched.
                if (otpFields != null) {
                    (otpFields.timerText as TextView).visibility = View.GONE
                    (otpFields.resendButton as TextView).visibility = View.VISIBLE
                }
            }
            3 -> {
                (obj as OTPActivity).binding.resendButton.isEnabled = true
                val binding = obj.binding
                // The colour is resolved against the activity's theme.
                binding.resendButton.setTextColor(obj.resources.getColor(R.color.mobile_link_green, obj.theme))
                obj.binding.timerText.visibility = View.GONE
            }
            else -> {
                (obj as FaceCaptureFragment).capturePhoto()
            }
        }
    }

    override fun onTick(millisUntilFinished: Long) {
        when (method){
            0 -> {
                // Integer division truncates, so 29,600 ms shows as 29.
                val resendOtpSec = millisUntilFinished / 1000L
                (obj as AadharOtpFragment).binding.timerText.text = "00:$resendOtpSec sec"
            }
            1 -> {
                 val resendOtpSec = millisUntilFinished / 1000L
                 (obj as ActivityCKYC).binding.tvTimer.text = "00:$resendOtpSec sec"
            }
            2 -> {
                // Padded to two digits: 7,400 ms gives 7 and reads "00:07 sec".
                val seconds = millisUntilFinished / 1000L
                val otpFields = (obj as LoanAggrementActivity).otpFields
                if (otpFields != null) {
                    (otpFields.timerText as TextView).text = "00:" + String.format("%02d", seconds) + " sec"
                }
            }
            3 -> {
                val sec = millisUntilFinished / 1000L
                (obj as OTPActivity).binding.timerText.text = String.format("00:%02d sec", sec)
            }
            else -> {
                // Adding one makes a 3,000 ms timer show 3, 2, 1: 2,500 ms remaining gives 2 and
                // displays "3".
                val seconds = millisUntilFinished / 1000L
                val fragment = obj as FaceCaptureFragment
                fragment.autoCaptureTimerView.text = (seconds + 1).toString()

                // An animation failure is ignored, so the updated count still shows and the timer
                // keeps running.
                try {
                    val animation: Animation =
                        AnimationUtils.loadAnimation(fragment.context, R.anim.zoom_out_to_zoom_in)
                    fragment.autoCaptureTimerView.startAnimation(animation)
                } catch (ignored: Exception) { }
            }
        }

    }
}
