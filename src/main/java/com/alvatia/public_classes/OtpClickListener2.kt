/*
 * Handles clicks on the OTP screen, and the action code picks the behaviour. Code 0 rechecks
 * whether submit may be enabled, 1 restarts the resend timer and requests a new OTP, 2 closes the
 * activity, and any other code validates the entry and submits it. Both network paths first need
 * an active network that has internet and validated capabilities; otherwise a snackbar is shown.
 */
package com.alvatia.public_classes

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Build
import android.view.View
import com.calletor.R
import com.calletor.models.DeviceDetails
import com.calletor.models.MobileNumberRequest
import com.calletor.models.SubmitOTPRequest
import com.calletor.ui.OTPActivity
import com.google.gson.Gson

class OtpClickListener2(
    val activity: OTPActivity,
    val action: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (action) {
            0 -> {
                // Joins the four digit fields. For example, "1","2","3","" gives "123", whose
                // length of 3 keeps submit disabled when otpLength is 4, even with the terms box
                // ticked.
                val otpText =
                    "${activity.binding.otpDigit1.text}${activity.binding.otpDigit2.text}${activity.binding.otpDigit3.text}${activity.binding.otpDigit4.text}"
                activity.binding.submitButton.isEnabled =
                    (otpText.length == activity.otpLength) && activity.binding.termsCheckBox.isChecked
            }

            1 -> {
                // The timer starts before the connectivity check, so it restarts even when no
                // request is sent.
                activity.startResendTimer()
                val schedule_request = MobileNumberRequest(activity.mobileNumber, "+91")
                val connectivityManager =
                    activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val network: Network? = connectivityManager.activeNetwork
                val capabilities =
                    network?.let { connectivityManager.getNetworkCapabilities(it) }
                if (capabilities != null &&
                    capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                    capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
                ) {
                    activity.viewModel.resendOTP(schedule_request)
                    // The observer is registered only once. Without this guard, each resend click
                    // would add another observer and the handler would run several times per
                    // response.
                    if (!activity.viewModel.resendOtpResponse.hasObservers()) {
                        activity.viewModel.resendOtpResponse.observe(
                            activity,
                            LiveDataObserver(24, ResendOtpHandler(activity, 2))
                        )
                    }
                } else {
                    activity.showSnackbar("No Internet Connection!")
                }
            }

            2 -> {
                activity.finish()
            }

            else -> {
                val otpText =
                    "${activity.binding.otpDigit1.text}${activity.binding.otpDigit2.text}${activity.binding.otpDigit3.text}${activity.binding.otpDigit4.text}"
                activity.binding.submitButton.isEnabled =
                    otpText.length == activity.otpLength && activity.binding.termsCheckBox.isChecked
                // When the entry is incomplete or the terms box is unticked, the method returns
                // without sending anything.
                if (!activity.binding.submitButton.isEnabled) return
                val connectivityManager =
                    activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val network: Network? = connectivityManager.activeNetwork
                val capabilities =
                    network?.let { connectivityManager.getNetworkCapabilities(it) }
                if (capabilities != null &&
                    capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                    capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
                ) {
                    // Buttons are disabled before the request is sent, and nothing in this method
                    // turns them back on.
                    activity.setButtonsEnabled(false)
                    val gson = Gson()
                    // versionName!! and the Build!! assertions throw if any of those values is
                    // null, which aborts the submission.
                    val versionName =
                        activity.packageManager.getPackageInfo(activity.packageName, 0).versionName
                    val jsonString = gson.toJson(
                        DeviceDetails(
                            Build.MANUFACTURER!!,
                            Build.BRAND!!,
                            Build.MODEL!!,
                            Build.VERSION.SDK_INT.toString(),
                            Build.VERSION.RELEASE!!,
                            versionName!!
                        )
                    )
                    // The serialized device details go in the last field, next to the number, OTP
                    // and attribution values; the fourth argument is always null here.
                    val schedule_req = SubmitOTPRequest(
                        activity.mobileNumber,
                        "+91",
                        otpText,
                        null,
                        activity.googleAdId,
                        activity.partnerId,
                        activity.mediaSource,
                        jsonString
                    )
                    activity.viewModel.sendOTP(schedule_req)
                } else {
                    activity.showSnackbar(activity.resources.getString(R.string.no_internet_connection))
                }
            }
        }
    }
}
