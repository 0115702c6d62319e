/*
 * Routes a click to one of several screens, choosing the action by type and casting target and
 * payload to the classes that action needs, so a mismatched pair fails with ClassCastException
 * when the click happens. Most branches pass the payload to a callback or method on target. The
 * repayment branch either shows an error dialog or opens the payment options screen. The OTP and
 * selfie branches start work only on a validated internet connection and show a message bar
 * otherwise. Any type outside 0 to 5 goes to the LoanContentHandler branch.
 */
package com.alvatia.public_classes

import ai.syvevia.faceclient.config.DTFaceConfig
import ai.syvevia.faceclient.ui.DTFaceActivity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import com.calletor.R
import com.calletor.models.AaBank
import com.calletor.models.LoanContent
import com.calletor.models.LoanRepaymentModel
import com.calletor.ui.ActivityAccountAggregator
import com.calletor.ui.ActivityRepaymentPaymentOptions
import com.calletor.ui.ActivityRepaymentSummary
import com.calletor.ui.LoanAggrementActivity
import com.google.android.material.button.MaterialButton
import java.util.UUID
import kotlinx.coroutines.CoroutineScope

/**
 * type is fixed at construction and picks the branch in onClick; target and payload stay untyped
 * until a click casts them.
 */
class ClickHandler2(
    @JvmField val type: Int,
    @JvmField val target: Any?,
    @JvmField val payload: Any?
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (type) {
            0 -> (target as AccountCallback).onBankClick.invoke(payload as AaBank)
            1 -> (target as ActivityAccountAggregator).selectBank(payload as AaBank)
            2 -> {
                val loanData = target as LoanRepaymentModel?
                val activity = payload as ActivityRepaymentSummary
                // emiNotCreated is true only when isEmiDueCreated is exactly false; a null loan,
                // null details or null flag leaves it false and goes straight to the options
                // screen.
                var emiNotCreated = false
                if (loanData != null) {
                    val loanDetails = loanData.loanDetails
                    if (loanDetails != null) {
                        emiNotCreated = loanDetails.isEmiDueCreated == false
                    }
                }
                if (emiNotCreated) {
                    // loanData cannot be null here, because emiNotCreated can only become true
                    // after the null check above.
                    val loanDetails = loanData!!.loanDetails
                    // The error dialog appears only when preClosureAmount is missing; with an
                    // amount present, an uncreated EMI still goes on to the payment options.
                    if (loanDetails?.preClosureAmount == null) {
                        activity.binding.btnMakePayment.isEnabled = true
                        val message = activity.resources.getString(R.string.cannot_pay)
                        val title = activity.resources.getString(R.string.oops_something_went_wrong)
                        val action = ErrorDialogAction(4)
                        val dialog = OtpErrorDialogFragment()
                        val bundle = BundleFactory.create(4, "attemptsLeft", "message", message)
                        bundle.putString("messageTitle", title)
                        bundle.putInt("currentAttempt", 1)
                        dialog.arguments = bundle
                        dialog.callback = action
                        // The return keeps the payment options screen from opening behind the
                        // error dialog.
                        dialog.show(activity.supportFragmentManager, "OtpErrorDialog")
                        return
                    }
                }
                val intent = Intent(activity, ActivityRepaymentPaymentOptions::class.java)
                // The options are copied into an ArrayList because this extra takes that type; a
                // missing list sends an empty one rather than no extra.
                intent.putParcelableArrayListExtra(
                    "payment_options", ArrayList(
                        loanData?.loanDetails?.paymentOptions
                            ?: emptyList()
                    )
                )
                activity.startActivity(intent)
            }
            3 -> {
                val loanAgg = target as LoanAggrementActivity
                val binding = payload as LoanAggrementBinding
                val otp = LoanAggrementActivity.readOtpInput(binding)
                // OTP not requested yet and nothing typed: request it first.
                if (!loanAgg.otpSent && otp.length < 4) {
                    loanAgg.requestOtp()
                } else if (otp.length < 4) {
                    // Reached only after the OTP was sent and fewer than 4 characters are entered.
                    loanAgg.showMessage("Please enter a valid 4-digit OTP")
                } else {
                    // Four or more characters go to verification whether or not otpSent is set;
                    // for example, otpSent false with "1234" typed still verifies.
                    val manager = loanAgg.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                    val activeNetwork: Network? = manager.activeNetwork
                    if (activeNetwork != null) {
                        val networkCapabilities: NetworkCapabilities? = manager.getNetworkCapabilities(activeNetwork)
                        // INTERNET and VALIDATED must both be present, so a network that exists
                        // but is not validated counts as offline.
                        if (networkCapabilities != null
                            && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                            && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
                        ) {
                            // The loading dialog shows and both OTP buttons are disabled before
                            // the task launches, so further taps cannot start a second
                            // verification while it runs.
                            loanAgg.loadingDialog.show()
                            val otpFields = loanAgg.otpFields
                            if (otpFields != null) {
                                (otpFields.actionButton as MaterialButton).isEnabled = false
                            }
                            (loanAgg.binding.btnSendOTP as MaterialButton).isEnabled = false
                            // The typed OTP goes to WritingTask, launched through
                            // CoroutineLauncher on the activity's lifecycleScope.
                            CoroutineLauncher.launch(loanAgg.lifecycleScope, null, null, WritingTask(loanAgg, otp, null, 12) as suspend CoroutineScope.() -> Unit, 3)
                            // Returning here skips the no-internet message below.
                            return
                        }
                    }
                    // Reached when there is no active network or it lacks either capability.
                    val message = loanAgg.resources.getString(R.string.no_internet_connection)
                    val root = binding.root as LinearLayout
                    MessageBar.make(root, message, -1).show()
                }
            }

            4 -> (target as PersonalDetailsFragment).also { fragment ->
                val view = payload as View
                fragment.scrollToView(view);
            }
            5 -> (target as SelfieFragment).also { fr ->
                val token = payload as String
                // binding!! throws if the fragment's view binding has been cleared.
                val binding = fr.binding!!
                val checkBox = (binding.cbConsent as CheckBox).isChecked

                val dtFaceConfig = DTFaceConfig()
                // A new UUID is made on every tap, including taps rejected for missing consent, so
                // each capture start gets its own client reference.
                val clientRefId = UUID.randomUUID().toString()
                dtFaceConfig.setClientRefId(clientRefId)

                if (!checkBox) {
                    Toast.makeText(
                        fr.activity,
                        fr.resources.getString(R.string.check_box_confirmation),
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    val context: Context = fr.requireActivity()
                    val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                    val activeNetwork: Network? = manager.activeNetwork
                    if (activeNetwork != null) {
                        val networkCapabilities: NetworkCapabilities? = manager.getNetworkCapabilities(activeNetwork)
                        if (networkCapabilities != null
                            && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                            && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
                        ) {
                            (fr.binding!!.btnContinue as AppCompatButton).isEnabled = false
                            // The capture result goes to FaceCaptureResultHandler, which receives
                            // the fragment and the token from payload.
                            DTFaceActivity.start(fr.activity, dtFaceConfig, FaceCaptureResultHandler(fr, token))
                            return
                        }
                    }
                    // Same offline path as the OTP branch: no active network, or a network lacking
                    // INTERNET or VALIDATED.
                    val message = fr.resources.getString(R.string.no_internet_connection)
                    val layout = fr.binding!!.root as ConstraintLayout
                    MessageBar.make(layout, message, -1).show()
                }
            }

            else -> (target as LoanContentHandler).onContentClick.invoke(payload as LoanContent)
        }
    }
}
