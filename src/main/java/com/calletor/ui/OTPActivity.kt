/*
 * Verifies a four-digit one-time code for the mobile number passed in the intent and, once
 * verified, opens the dashboard. onCreate reads the advertising id, media source and partner
 * values from PreferenceStore, wires the digit fields, the observers and the resend timer, then
 * builds the consent text with two clickable links, shortening it past 200 characters. Submitting
 * joins the four digits into a SubmitOTPRequest for OTPViewModel. otpResponse drives the loader
 * and, on success, stores the returned xcc-auth header and starts the customer workflow call,
 * whose success launches DashboardActivity, while either call's error dismisses the loader,
 * re-enables submit and shows a snackbar.
 */
package com.calletor.ui

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.StyleSpan
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.calletor.R
import com.calletor.models.MobileNumberRequest
import com.calletor.models.SubmitOTPRequest
import com.calletor.viewmodel.OTPViewModel
import com.alvatia.public_classes.ActivityOtpVerificationBinding
import com.alvatia.public_classes.ClickableItem
import com.alvatia.public_classes.ErrorState
import com.alvatia.public_classes.LoadingState
import com.alvatia.public_classes.SuccessState
import com.alvatia.public_classes.highlightMatches
import com.alvatia.public_classes.LinkClickAction
import com.alvatia.public_classes.LoadingDialog
import com.alvatia.public_classes.OtpTextWatcher
import com.alvatia.public_classes.PreferenceStore
import com.alvatia.public_classes.ReadMoreSpan
import com.alvatia.public_classes.ResendCountDownTimer
import com.google.android.material.snackbar.Snackbar
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class OTPActivity : Hilt_OTPActivity() {

    /**
     * Scoped to this activity by viewModels(), so its LiveData survives configuration changes and
     * the observers registered in observeViewModel reattach to the same instance.
     */
    val viewModel: OTPViewModel by viewModels()

    lateinit var binding: ActivityOtpVerificationBinding
    private lateinit var loadingDialog: LoadingDialog
    private var resendTimer: CountDownTimer? = null
    /**
     * Matches the four digit fields, otpDigit1 to otpDigit4, used in setupOtpInputs and the submit
     * handler.
     */
    val otpLength = 4
    var resendDelayMillis = 3000L

    /**
     * Read from the "mobile_number" extra; if the extra is missing the string template in onCreate
     * renders it as the text "null".
     */
    var mobileNumber: String? = null
    var googleAdId: String? = null
    var partnerId: String? = null
    var mediaSource: String? = null

    /**
     * Precondition: fullText must have at least 200 characters, since the copy constructor takes
     * the range 0 to 200. The caller only invokes it when the length exceeds 200.
     */
    fun truncateWithReadMore(fullText: SpannableStringBuilder) {
        val textView = binding.termsCheckBox
        // Copies the first 200 characters together with the link spans set earlier by
        // highlightMatches. For a 350-character consent the result is 200 characters plus "... "
        // (4) plus "Read more" (9), which is 213 characters, with the extra spans covering
        // positions 204 to 213.
        val shortText = SpannableStringBuilder(fullText, 0, 200).apply {
            append("... ")

            val start = length
            append("Read more")
            // ReadMoreSpan gets the untruncated text so a tap on "Read more" has the full consent
            // available.
            setSpan(
                ReadMoreSpan(this@OTPActivity, fullText, 1),
                start,
                length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // Bold and the clickable span share the same range, so exactly the "Read more" label
            // is styled and tappable.
            setSpan(
                StyleSpan(Typeface.BOLD),
                start,
                length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        textView.text = shortText
        // Without LinkMovementMethod, taps on the clickable spans would not reach them and the
        // links and "Read more" would do nothing.
        textView.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = true

        binding = ActivityOtpVerificationBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Pads the root by the system bar insets so content drawn edge to edge stays clear of the
        // status and navigation bars.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        googleAdId = PreferenceStore(this).getString("google_advertising_id")
        mediaSource = PreferenceStore(this).getString("media_source")
        partnerId = PreferenceStore(this).getString("partner")

        loadingDialog = LoadingDialog(this)

        mobileNumber = intent.getStringExtra("mobile_number")
        // The country code is fixed to "+91" here and in both requests below.
        binding.tvOtpSent.text = "OTP sent to +91 ${mobileNumber}"

        // Observers are registered before startResendTimer and before any request can be triggered
        // by the buttons.
        setupOtpInputs()
        observeViewModel()
        startResendTimer()

        val preferenceStore = PreferenceStore(this)

        // Extract variables from preferences
        val registrationConsent = preferenceStore.getConsentText("REGISTRATION_SCREEN", "REGISTRATION_CONSENT") ?: ""
        // Missing URLs become empty strings rather than null, so the link actions always receive a
        // String.
        val termsConditionsUrl = preferenceStore.getDisplayValue("REGISTRATION_SCREEN", "TERMS_CONDITIONS_URL") ?: ""
        val privacyPolicyUrl = preferenceStore.getDisplayValue("REGISTRATION_SCREEN", "PRIVACY_POLICY_URL") ?: ""

        val termsOfService = getString(R.string.terms_of_service)
        val privacyPolicy = getString(R.string.privacy_policy)

        (binding.termsCheckBox as CheckBox).highlightMatches(
            registrationConsent,
            listOf(
                ClickableItem(
                    termsOfService,
                    getColor(R.color.mobile_link_green)
                ) { LinkClickAction(this, termsConditionsUrl)() },
                ClickableItem(
                    privacyPolicy,
                    getColor(R.color.mobile_link_green)
                ) { LinkClickAction(this, privacyPolicyUrl)() }
            )
        )

        // Reads the text back after highlightMatches so the copy carries the clickable spans into
        // the truncated version.
        val registrationConsentText: TextView = binding.termsCheckBox
        val fullText = SpannableStringBuilder(registrationConsentText.text)

        if (fullText.length > 200) {
            truncateWithReadMore(fullText)
        }

        binding.termsCheckBox.setOnClickListener {
            // The new visibility is decided by binding.contentLayout and applied to
            // binding.contentLayout, binding.tvChangeNumber and binding.submitButton.
            val visibility = (if (binding.contentLayout.visibility == View.VISIBLE)
                View.GONE
            else
                View.VISIBLE)

            // Each tap flips all three views together, so they always share one visibility.
            binding.contentLayout.visibility = visibility
            binding.tvChangeNumber.visibility = visibility
            binding.submitButton.visibility = visibility
        }

        binding.resendButton.setOnClickListener {
            // The resend request uses the same number and country code as the original, and the
            // timer restart disables the button again until it runs out.
            viewModel.resendOTP(
                MobileNumberRequest(mobileNumber, "+91")
            )
            startResendTimer()
        }

        binding.tvChangeNumber.setOnClickListener{
            // Passes the token saved by the otpResponse success branch; it is empty if no
            // verification has succeeded yet.
            viewModel.getState(PreferenceStore(this).getString("xcc-auth"))
        }

        binding.submitButton.setOnClickListener {
            // The code is the four fields concatenated in order; an empty field simply shortens
            // the string, as no length check is made here.
            viewModel.sendOTP(SubmitOTPRequest(
                phone = mobileNumber,
                countryCode = "+91",
                otp = listOf(binding.otpDigit1, binding.otpDigit2, binding.otpDigit3, binding.otpDigit4).joinToString("") { it.text.toString() },
                appsflyerMediaSource = mediaSource,
                appsflyerPartnerName = partnerId,
                gaid = googleAdId
            ))
        }

    }


    override fun onDestroy() {
        super.onDestroy()
        // Dismissing the dialog and cancelling the timer stops both from touching the views of a
        // destroyed activity.
        loadingDialog.dismiss()
        resendTimer?.cancel()
    }


    private fun setupOtpInputs() {
        // The same array is handed to every watcher along with its own index, so each watcher can
        // reach the neighbouring fields.
        val editTexts = arrayOf(binding.otpDigit1, binding.otpDigit2, binding.otpDigit3, binding.otpDigit4)
        editTexts.forEachIndexed { index, editText ->
            editText.addTextChangedListener(OtpTextWatcher(index,
                1, editTexts, this))
        }
    }

    private fun observeViewModel() {
        viewModel.updateErrorMessageResponse.observe(this
        ) { message ->
        }
        // Second stage of verification: this response follows the updateCustomerWorkFlow call made
        // after a successful OTP submission.
        viewModel.updateCustomerWorkFlowResponse.observe(this ) { message ->
            if (message is SuccessState<*>) {
                loadingDialog.dismissLoading()
                // RESULT_OK is set before finishing so a caller that started this screen for a
                // result is told verification passed.
                startActivity(Intent(this, DashboardActivity::class.java))
                setResult(RESULT_OK)
                finish()
            } else if (message is ErrorState) {
                loadingDialog.dismissLoading()
                binding.submitButton.isEnabled = true
                showSnackbar(message.message ?: "")
            }
        }
        viewModel.getStateResponse.observe(this) { message ->
        }
        // First stage: loading disables submit to block duplicate submissions until a success or
        // error arrives.
        viewModel.otpResponse.observe(this) { message ->
            if (message is LoadingState<*>) {
                binding.submitButton.isEnabled = false
                loadingDialog.showLoading()
            } else if (message is SuccessState<*>) {
                // The backend hands the session token back in the xcc-auth header; the loader
                // stays up while the workflow is created.
                val authToken = message.headers?.entries?.firstOrNull { it.key.equals("xcc-auth", true) }?.value
                // If the header is absent an empty string is stored, and updateCustomerWorkFlow
                // receives null.
                PreferenceStore(this).putString("xcc-auth", authToken ?: "")
                viewModel.updateCustomerWorkFlow(authToken)
            } else if (message is ErrorState) {
                // Error paths in both stages restore the submit button, so the user can retry; a
                // null message shows an empty snackbar.
                loadingDialog.dismissLoading()
                binding.submitButton.isEnabled = true
                showSnackbar(message.message ?: "")
            }
        }
    }

    fun setButtonsEnabled(enabled: Boolean) {
        binding.submitButton.isEnabled = enabled
        binding.resendButton.isEnabled = enabled
    }

    fun showSnackbar(message: String) {
        // -1 is Snackbar's LENGTH_SHORT duration constant.
        Snackbar.make(binding.root, message, -1).show()
    }

    fun startResendTimer() {
        binding.resendButton.isEnabled = false
        binding.resendButton.setTextColor(resources.getColor(R.color.mobile_btn_disabled_text, theme))
        binding.timerText.visibility = View.VISIBLE
        // Cancelling any running timer first keeps repeated resend taps from leaving several
        // timers active at once.
        resendTimer?.cancel()
        resendTimer = ResendCountDownTimer(this, 3).start()
    }

}
