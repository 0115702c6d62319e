/*
 * Collects a mobile number and the user's consent before an OTP is sent. onCreate checks that
 * every required view exists, builds the binding and only then calls setUpScreen. setUpScreen
 * wires insets, an activity result launcher, a lifecycle-scoped coroutine, the input and checkbox
 * listeners, and the consent text with two linked phrases. The send button is enabled only while
 * the checkbox is ticked and the input holds exactly ten characters, as computed by
 * updateSubmitButton. The view model's openUrl and otpResponse are observed through two
 * MobileNumberResultHandler instances, and the loading dialog is dismissed in onDestroy.
 */
package com.calletor.ui

import androidx.lifecycle.lifecycleScope
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import com.calletor.R
import com.calletor.utils.NoSuggestionsEditText
import com.calletor.viewmodel.MobileNumberViewModel
import com.google.android.material.button.MaterialButton
import com.google.firebase.Firebase
import com.google.firebase.analytics.analytics
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher as ActivityLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.alvatia.public_classes.ActivityViewBinding
import com.alvatia.public_classes.Api30InsetsController
import com.alvatia.public_classes.Api35InsetsController
import com.alvatia.public_classes.BaseInsetsController
import com.alvatia.public_classes.CheckedChangeDispatcher
import com.alvatia.public_classes.ClickActionHandler
import com.alvatia.public_classes.ClickableItem
import com.alvatia.public_classes.WritingTask
import com.alvatia.public_classes.DecorViewWrapper
import com.alvatia.public_classes.EdgeToEdgeHelper
import com.alvatia.public_classes.ErrorLog
import com.alvatia.public_classes.LinkClickAction
import com.alvatia.public_classes.LoadingDialog
import com.alvatia.public_classes.MobileNumberInsetsListener
import com.alvatia.public_classes.MobileNumberResultHandler
import com.alvatia.public_classes.MultiTextWatcher
import com.alvatia.public_classes.PreferenceStore
import com.alvatia.public_classes.highlightMatches
import androidx.core.view.ViewCompat as ViewCompatHelper
import dagger.hilt.android.AndroidEntryPoint
import androidx.lifecycle.Observer
import com.alvatia.public_classes.ViewLookup
import com.alvatia.public_classes.CoroutineBuilders

@AndroidEntryPoint
class MobileNumberActivity : Hilt_MobileNumberActivity() {

    val viewModel: MobileNumberViewModel by viewModels()
    lateinit var binding: ActivityViewBinding
    lateinit var loadingDialog: LoadingDialog
    /**
     * Registered in setUpScreen during onCreate, which meets the androidx rule that result
     * launchers be registered before the activity is started.
     */
    lateinit var activityLauncher: ActivityLauncher<Intent>
    var advertisingId: String? = null

    lateinit var countryCode: String

    companion object {
        const val INITIAL_VALUE = 0
    }


    var isCheckboxChecked = false

    /**
     * Updates the enabled state of the submit button based on:
     * 1. Whether the confirmation checkbox is checked
     * 2. Whether the phone number has exactly 10 digits
     */
    fun updateSubmitButton() {
        // A null text becomes an empty string of length 0, so the button stays disabled. The test
        // counts characters, so a ten-character entry with the box ticked enables it, while nine
        // or eleven characters do not.
        val phoneNumber = (binding.phoneInput as NoSuggestionsEditText).text?.toString().orEmpty()
        (binding.sendOtpButton as MaterialButton).isEnabled =
            (binding.confirmCheckbox as CheckBox).isChecked && phoneNumber.length == 10
    }

    /**
     * finishAffinity closes this activity and every activity below it in the task that shares its
     * affinity, so back from here leaves the app's screens rather than returning to an earlier
     * one.
     */
    fun onClickBack(view: View) {
        finishAffinity()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Enable edge-to-edge
        EdgeToEdgeHelper.enable(this)

        // Configure status bar appearance
        val decorViewWrapper = DecorViewWrapper(window.decorView)
        val sdkInt = Build.VERSION.SDK_INT
        // Same API split as elsewhere: 35 and up, 30 to 34, or older.
        val statusBarController = if (sdkInt >= 35) {
            Api35InsetsController(window, decorViewWrapper)
        } else if (sdkInt >= 30) {
            Api30InsetsController(window, decorViewWrapper)
        } else {
            BaseInsetsController(window, decorViewWrapper)
        }
        // Passing true asks for dark status bar icons, unlike the loan details screen.
        statusBarController.setAppearanceLightStatusBars(true)

        // Inflate the layout and verify that every required view is present
        val view = layoutInflater.inflate(R.layout.activity_mobile_number, null, false)
        // missingId is set just before each lookup, so the error at the end names the first view
        // not found; if the send button is missing, it names btnSendOTP.
        var missingId = R.id.bottomCard
        val bottomCard = ViewLookup.findChildViewById(view, R.id.bottomCard) as ConstraintLayout?
        if (bottomCard != null) {
            missingId = R.id.btnSendOTP
            val sendOtpButton = ViewLookup.findChildViewById(view, R.id.btnSendOTP) as MaterialButton?
            if (sendOtpButton != null) {
                missingId = R.id.checkboxConfirm
                val confirmCheckbox = ViewLookup.findChildViewById(view, R.id.checkboxConfirm) as CheckBox?
                if (confirmCheckbox != null) {
                    missingId = R.id.etPhoneNumber
                    val phoneInput =
                        ViewLookup.findChildViewById(view, R.id.etPhoneNumber) as NoSuggestionsEditText?
                    if (phoneInput != null) {
                        missingId = R.id.ivTopBackground
                        if (ViewLookup.findChildViewById(view, R.id.ivTopBackground) as ImageView? != null) {
                            missingId = R.id.ivWallet
                            if (ViewLookup.findChildViewById(view, R.id.ivWallet) as ImageView? != null) {
                                // The inflated root must be a ConstraintLayout; another root type
                                // makes this cast throw instead of logging.
                                val rootLayout = view as ConstraintLayout
                                missingId = R.id.mobileInputContainer
                                if (ViewLookup.findChildViewById(view, R.id.mobileInputContainer) as LinearLayout? != null) {
                                    missingId = R.id.tvCountryCode
                                    if (ViewLookup.findChildViewById(view, R.id.tvCountryCode) as TextView? != null) {
                                        missingId = R.id.tvDisclaimer
                                        if (ViewLookup.findChildViewById(view, R.id.tvDisclaimer) as TextView? != null) {
                                            missingId = R.id.tvInputLabel
                                            if (ViewLookup.findChildViewById(view, R.id.tvInputLabel) as TextView? != null) {
                                                missingId = R.id.tvSubtitle
                                                if (ViewLookup.findChildViewById(view, R.id.tvSubtitle) as TextView? != null) {
                                                    missingId = R.id.tvTitle
                                                    if (ViewLookup.findChildViewById(view, R.id.tvTitle) as TextView? != null) {
                                                        // The binding keeps only the root, the bottom card,
                                                        // the send button, the checkbox and the phone input,
                                                        // the views that setUpScreen and updateSubmitButton
                                                        // read.
                                                        binding = ActivityViewBinding(
                                                            rootLayout,
                                                            bottomCard,
                                                            sendOtpButton,
                                                            confirmCheckbox,
                                                            phoneInput
                                                        )
                                                        setContentView(rootLayout)
                                                        // Must run after the binding is assigned and the
                                                        // content view is set, since it reads the binding's
                                                        // views.
                                                        setUpScreen()
                                                        return
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup above failed, because the success path returns before this
        // point.
        ErrorLog.raise("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    private fun setUpScreen() {
        // The root view's insets go to a MobileNumberInsetsListener; the same class is also passed
        // as the result callback of the launcher below.
        ViewCompatHelper.setOnApplyWindowInsetsListener(
            binding.rootLayout as ConstraintLayout,
            MobileNumberInsetsListener(this)
        )


        Firebase.analytics.logEvent("test_event", null)

        // === Initialize the loading dialog ===
        loadingDialog = LoadingDialog(this@MobileNumberActivity)


        // Uses the StartActivityForResult contract, so callers launch a plain Intent and the
        // result comes back through the listener object given here.
        activityLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), MobileNumberInsetsListener(this))

        // Launched on lifecycleScope, which is cancelled when the activity is destroyed, so the
        // task cannot outlive the screen.
        CoroutineBuilders.launch(
            lifecycleScope,
            null,
            null,
            WritingTask(this, null, 14),
            3
        )


        // Set up TextWatcher for phone number input validation
        (binding.phoneInput as NoSuggestionsEditText).addTextChangedListener(MultiTextWatcher(2, this))


        // The consent text and both URLs are read from the REGISTRATION_SCREEN section, and each
        // falls back to an empty string when absent.
        val preferenceStore = PreferenceStore(
            this@MobileNumberActivity,
            16
        )
        val registrationConsent = preferenceStore.getConsentText(
            "REGISTRATION_SCREEN",
            "REGISTRATION_CONSENT"
        ) ?: ""
        val termsUrl = preferenceStore.getDisplayValue(
            "REGISTRATION_SCREEN",
            "TERMS_CONDITIONS_URL"
        ) ?: ""
        val privacyUrl = preferenceStore.getDisplayValue(
            "REGISTRATION_SCREEN",
            "PRIVACY_POLICY_URL"
        ) ?: ""
        val termsText = getString(R.string.terms_of_service)
        val privacyText = getString(R.string.privacy_policy)

        // Both items use the same green and pair a localized phrase with a LinkClickAction holding
        // the URL read above, then go with the consent text into highlightMatches on the checkbox.
        val clickableItems = listOf(
            ClickableItem(
                termsText,
                getColor(R.color.mobile_link_green),
                LinkClickAction(this, termsUrl, 0)
            ),

            ClickableItem(
                privacyText,
                getColor(R.color.mobile_link_green),
                LinkClickAction(this, privacyUrl, 1)
            )
        )

        (binding.confirmCheckbox as CheckBox).highlightMatches(
            registrationConsent,
            clickableItems
        )

        // Both observers are bound to this activity as lifecycle owner, so updates arrive only
        // while it is active and the observers are removed when it is destroyed.
        viewModel.openUrl.observe(this, Observer<Any?>(MobileNumberResultHandler(this, 0)::invoke))
        viewModel.otpResponse.observe(this, Observer<Any?>(MobileNumberResultHandler(this, 1)::invoke))

        // Initialize button state
        updateSubmitButton()

        // Checkbox listener
        (binding.confirmCheckbox as CheckBox).setOnCheckedChangeListener(CheckedChangeDispatcher(2, this))

        // Send OTP button listener
        (binding.sendOtpButton as MaterialButton).setOnClickListener(ClickActionHandler(15, this))
    }


    /**
     * Dismissing here keeps a dialog that is still showing from outliving the activity's window.
     */
    override fun onDestroy() {
        super.onDestroy()
        // Dismiss loading dialog if it's still showing
        loadingDialog.dismiss()
    }


    override fun onAppVisible() {
        // Intentionally does nothing on this screen.
    }

}
