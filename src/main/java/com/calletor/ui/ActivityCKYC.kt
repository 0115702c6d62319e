/*
 * The screen's flow runs through view-model streams. The OTP-request stream changes the get-code
 * button, disables verify and starts the countdown. The submit stream either re-enables verify or
 * asks for the workflow state. The state and error-report streams both hand off to ModuleHandler.
 * The token and loading dialog are set up in onCreate and used by every later handler, and the
 * countdown is kept in resendTimer so a new request or onDestroy can cancel it.
 */
package com.calletor.ui

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.WindowManager
import android.widget.Toast
import androidx.activity.addCallback
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.calletor.R
import com.calletor.databinding.ActivityCkycBinding
import com.calletor.models.OtpVerifyRequest
import com.calletor.viewmodel.CkycViewModel
import com.google.android.material.snackbar.Snackbar
import com.alvatia.public_classes.ActivityBridge
import com.alvatia.public_classes.ApiResult
import com.alvatia.public_classes.highlightMatches
import com.alvatia.public_classes.BackendUrl
import com.alvatia.public_classes.ErrorState
import com.alvatia.public_classes.LoadingState
import com.alvatia.public_classes.Resource
import com.alvatia.public_classes.SuccessState
import com.calletor.utils.ModuleHandler
import com.alvatia.public_classes.ClickableItem
import com.alvatia.public_classes.LoadingDialog
import com.alvatia.public_classes.PreferenceStore
import dagger.hilt.android.AndroidEntryPoint
import androidx.lifecycle.Observer
import android.util.Log

/**
 * CKYC consent and OTP screen. The user requests an OTP, waits out a 30-second resend timer, ticks
 * the confirmation box and submits the code. Success moves the workflow on to its next step.
 */
@AndroidEntryPoint
class ActivityCKYC : Hilt_ActivityCKYC() {

    lateinit var binding: ActivityCkycBinding
    /**
     * Read once in onCreate; OTP requests and ModuleHandler calls pass an empty string when it is
     * null.
     */
    var authToken: String? = null
    /**
     * Stays null until the first code request succeeds; startResendTimer and onDestroy cancel
     * whatever it holds.
     */
    private var resendTimer: CountDownTimer?= null
    lateinit var loadingDialog: LoadingDialog
    val viewModel : CkycViewModel by viewModels()
    /**
     * Passed unchanged to ModuleHandler with every state or error-report result.
     */
    var timeoutMillis: Long = 3000L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // Set to false here, while the bank list screen sets it to true.
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = false

        binding = ActivityCkycBinding.inflate(layoutInflater)  // ✅ Inflate binding
        setContentView(binding.root)

        // Pad the root view by the system bar insets
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        //G e t   t h e   X - C C - A U T H   t o k e n
        authToken = PreferenceStore(this).getString("xcc-auth")
        PreferenceStore(this).getString("google_advertising_id")

        loadingDialog = LoadingDialog(this)
        // ADJUST_RESIZE shrinks the window above the soft keyboard, so the OTP field and buttons
        // are laid out in the space that remains.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

        val termsAndConditions = getString(R.string.ckyc_privacy_policy_consent)
        val txtKFSDocument = getString(R.string.ckyc_tnc)
        val txtPolicyDocument = getString(R.string.ckyc_privacy_policy)
        val txtReviewDocument = getString(R.string.ckyc_data_usage_policy)

        // The three links open their pages in WebViewActivity and differ only by consentId.
        binding.txtConsent.apply { }.highlightMatches(
            text = termsAndConditions,
            items = listOf(
                ClickableItem(txtKFSDocument, color = getColor(R.color.colorSecondary)) {
                    // finishCurrent is false for the document links, unlike the back handler,
                    // which passes true.
                    openActivity<WebViewActivity>(finishCurrent = false) {
                        putExtra("web_url", BackendUrl.resolve("") + "web/page/terms-and-conditions-of-use")
                        putExtra("consentId", "terms-and-conditions-of-use")
                    }
                },
                ClickableItem(txtPolicyDocument, color = getColor(R.color.colorSecondary)) {
                    openActivity<WebViewActivity>(finishCurrent = false) {
                        putExtra("web_url", BackendUrl.resolve("") + "web/page/privacy-policy")
                        putExtra("consentId", "privacy-policy")
                    }
                },
                ClickableItem(txtReviewDocument, color = getColor(R.color.colorSecondary)) {
                    openActivity<WebViewActivity>(finishCurrent = false) {
                        putExtra("web_url", BackendUrl.resolve("") + "web/page/data-usage")
                        putExtra("consentId", "data-usage")
                    }
                }
            )
        )

        // State and error-report results go through ModuleHandler, which opens the next step and
        // polls through ActivityBridge's CKYC branch.
        viewModel.getStateResponse.observe(this, Observer {
            // Each result builds a new ActivityBridge around the same view model and this
            // activity.
            ModuleHandler.handleActivityState(it as ApiResult<*>, authToken ?: "", loadingDialog, this, ActivityBridge(viewModel, this, 2), timeoutMillis)
        })

        // Error reports take exactly the same ModuleHandler path as state results.
        viewModel.updateErrorMessageResponse.observe(this, Observer {
            ModuleHandler.handleActivityState(it as ApiResult<*>, authToken ?: "", loadingDialog, this, ActivityBridge(viewModel, this, 2), timeoutMillis)
        })

        // This stream carries one-shot events; a consumed event is ignored.
        viewModel.initiateOTPResponse.observe(this, Observer { event ->
            when (val it = (event as Resource<*>).getContentIfNotHandled()) {
                is SuccessState<*> -> {
                    // After the first successful request the button shows the resend label;
                    // tapping it again still calls generateOTP.
                    binding.btnGetCode.text = resources.getString(R.string.resend_code)
                    loadingDialog.hideLoader()
                    // Verify stays disabled from here until the countdown's onFinish enables it.
                    binding.btnVerify.isEnabled = false

                    // startResendTimer cancels any countdown still running, so repeated requests
                    // restart at 30 seconds instead of stacking timers.
                    startResendTimer()

                    showSnackbar(resources.getString(R.string.otp_sent))
                }
                is LoadingState<*> -> {
                    loadingDialog.showLoader()
                }
                is ErrorState -> {
                    loadingDialog.hideLoader()
                    Log.e("ActivityCKYC", it.message.toString())
                    // A null message still shows a snackbar, with empty text.
                    showSnackbar(it.message ?: "")
                }
            }
        })

        viewModel.submitOTPResponse.observe(this, Observer {
            when (it) {
                // A linked record moves the workflow on; the state decides the next screen.
                is SuccessState<*> -> {
                    loadingDialog.hideLoader()
                    // No screen is opened here; the result of getState arrives on
                    // getStateResponse, and ModuleHandler handles it.
                    viewModel.getState(authToken)
                }
                is LoadingState<*> -> {
                    loadingDialog.showLoader()
                    // Disabling verify while the request is loading blocks a second submit of the
                    // same code.
                    binding.btnVerify.isEnabled = false
                }
                is ErrorState -> {
                    loadingDialog.hideLoader()
                    // Verify is enabled again so the user can correct the code and retry; the
                    // message is shown as the input field's error.
                    binding.btnVerify.isEnabled = true
                    Log.e("ActivityCKYC", it.message.toString())
                    binding.etOtp.error = it.message
                }
            }
        })

        binding.btnGetCode.setText(resources.getString(R.string.get_code))

        // Verify becomes enabled only when a countdown finishes or a submit fails.
        binding.btnVerify.isEnabled = false

        binding.btnGetCode.setOnClickListener {
            viewModel.generateOTP(authToken ?: "")
        }

        // Resend the OTP
        binding.tvResend.setOnClickListener {
            viewModel.generateOTP(authToken ?: "")
        }

        // This replaces the default back behaviour: it opens DashboardActivity and finishes this
        // screen.
        onBackPressedDispatcher.addCallback(this) {
            openActivity<DashboardActivity>(finishCurrent = true)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        loadingDialog.hideLoader()
        // Cancelling stops onTick and onFinish from writing to the views of a destroyed screen.
        resendTimer?.cancel()
    }

    /**
     * The method disables resend, replaces any running countdown with a new 30-second one that
     * ticks every second, and on finish enables resend and verify again and shows an underlined
     * resend label in the timer view.
     */
    fun startResendTimer() {
        // Disable resend until the timer finishes
        binding.tvResend.isEnabled = false

        // R e s e t   T i m e r   I f   R u n n i n g  
        resendTimer?.cancel()

        // S t a r t   N e w   T i m e r  
        val time = 30000
        resendTimer = object : CountDownTimer(time.toLong(), 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Integer division truncates. With 29500 ms left, seconds is 29 and the text reads
                // "Resend OTP in 0:29". With 5000 ms left, the two-digit pad gives "0:05".
                val seconds = millisUntilFinished / 1000
                val timeString = "Resend OTP in 0:${String.format("%02d", seconds)}"

                val spannableText = SpannableString(timeString).apply {
                    // The prefix "Resend OTP in " is exactly 14 characters, so grey covers the
                    // words and white covers only the "0:ss" part; changing the wording means
                    // changing these indexes.
                    setSpan(ForegroundColorSpan(Color.GRAY), 0, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    setSpan(ForegroundColorSpan(Color.WHITE), 14, timeString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                binding.tvTimer.text = spannableText
            }

            override fun onFinish() {
                // M a k e   C l i c k a b l e  
                binding.tvResend.isEnabled = true
                binding.btnVerify.isEnabled = true

                binding.tvTimer.text = resources.getString(R.string.resend_otp)
                binding.tvTimer.isEnabled = true
                binding.tvTimer.paint.isUnderlineText = true
            }
        }.start()
    }

    /**
     * The method checks the input before sending. A code shorter than six characters after
     * trimming, or an unticked box, stops with a snackbar. For example, " 12345 " trims to five
     * characters and is rejected, while any code of six or more characters passes the length
     * check.
     */
    fun btnSubmit(view: android.view.View) {
        val otp = binding.etOtp.text.toString().trim()

        if (otp.isEmpty() || otp.length < 6) {
            showSnackbar(resources.getString(R.string.enter_otp_six))
            return
        }

        if (!binding.checkboxConfirm.isChecked) {
            showSnackbar(resources.getString(R.string.check_box_confirmation))
            return
        }

        // Submit only on a validated internet connection
        val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = connectivityManager.activeNetwork
        if (activeNetwork != null) {
            val capabilities = connectivityManager.getNetworkCapabilities(activeNetwork)
            // Both INTERNET and VALIDATED are required, so a network that is connected but not yet
            // validated falls through to the no-internet message.
            if (capabilities != null
                && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
            ) {
                loadingDialog.showLoader()
                binding.btnVerify.isEnabled = false
                val payload = OtpVerifyRequest(otp)

                authToken?.let {
                    viewModel.submitOTP(it, payload)
                }
                // Returning here skips the no-internet snackbar; every path that fails a network
                // check reaches it.
                return
            }
        }

        val message = resources.getString(R.string.no_internet_connection)
        Snackbar.make(binding.root, message, Snackbar.LENGTH_SHORT).show()
    }

    fun showSnackbar(message: String) {
        Snackbar.make(binding.root, message, Snackbar.LENGTH_SHORT).show()
    }

    private fun openLink(url: String) {
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            startActivity(intent)
        } catch (e: Exception) {
            Toast.makeText(this, "Unable to open link", Toast.LENGTH_SHORT).show()
        }

    }

}
