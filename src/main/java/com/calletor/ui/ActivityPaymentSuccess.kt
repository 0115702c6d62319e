/*
 * Shows the payment-success screen. onCreate picks a status-bar insets controller for the API
 * level, inflates the layout and checks that each required child view exists, then builds the
 * binding and sets the content. If a view is missing, it logs an error and returns at once. It
 * also reads the saved auth token, sends two view-model LiveData streams and the back press to
 * PaymentSuccessResultHandler instances, and writes a rupee-formatted amount from the intent into
 * the subtitle. Tapping the home button disables it and asks the view model for state using that
 * token.
 */
package com.calletor.ui

import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import com.calletor.R
import com.calletor.viewmodel.PaymentSuccessViewModel
import com.google.android.material.button.MaterialButton
import com.alvatia.public_classes.CallbackDispatcher
import com.alvatia.public_classes.Api30InsetsController
import com.alvatia.public_classes.Api35InsetsController
import com.alvatia.public_classes.BaseInsetsController
import com.alvatia.public_classes.DecorViewWrapper
import com.alvatia.public_classes.EdgeToEdgeHelper
import com.alvatia.public_classes.ErrorLog
import com.alvatia.public_classes.LoadingDialog
import com.alvatia.public_classes.PaymentSuccessResultHandler
import com.alvatia.public_classes.PreferenceStore
import com.alvatia.public_classes.SheetViewBinding
import com.alvatia.public_classes.StringUtils2
import com.alvatia.public_classes.ViewCompatState
import androidx.core.view.ViewCompat as ViewCompatHelper
import java.util.Locale
import androidx.lifecycle.Observer
import com.alvatia.public_classes.ViewLookup
import com.alvatia.public_classes.BackPressHelper

class ActivityPaymentSuccess : Hilt_ActivityPaymentSuccess() {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    lateinit var binding: SheetViewBinding

    /**
     * Stays null until onCreate reads it from preferences; onClickHome passes it on unchanged, so
     * a missing saved value reaches getState as null.
     */
    var authToken : String? = null

    val viewModel: PaymentSuccessViewModel by viewModels()

    lateinit var sessionHelper: LoadingDialog

    var delayMillis = 3000L

    // go to home button in activity
    fun onClickHome(view: View) {
        // Disabling first stops repeated taps from sending more getState requests; this method
        // never re-enables the button.
        binding.confirmButton.isEnabled = false
        viewModel.getState(
            authToken
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EdgeToEdgeHelper.enable(this)

        // Dark status bar icons, using the insets controller matching the API level
        val currentWindow = window
        val decorViewWrapper = DecorViewWrapper(window.decorView)
        val sdkInt = Build.VERSION.SDK_INT
        // SDK 35 and up gets Api35InsetsController, 30 to 34 gets Api30InsetsController, and
        // anything lower gets BaseInsetsController; for example, SDK 33 takes the middle branch.
        val insetsController = if (sdkInt >= 35) Api35InsetsController(currentWindow, decorViewWrapper)
        else if (sdkInt >= 30) Api30InsetsController(currentWindow, decorViewWrapper)
        else BaseInsetsController(currentWindow, decorViewWrapper)
        insetsController.setAppearanceLightStatusBars(true)

        // Each caller returns right after this, so onCreate ends before setContentView and binding
        // stays uninitialized.
        fun reportMissingView(parent: View, id: Int) {
            ErrorLog.fail("Missing required view with ID: " + parent.resources.getResourceName(id))
        }

        // Inflated with no parent and without attaching, so the view reaches the window only
        // through setContentView below.
        val view = layoutInflater.inflate(R.layout.activity_payment_success, null, false)
        val goHomeButton = ViewLookup.findChildViewById(view, R.id.btnGoHome) as MaterialButton?
        if (goHomeButton == null) {
            reportMissingView(view, R.id.btnGoHome)
            return
        }
        // The illustration is only checked for presence and is not passed into the binding.
        if (ViewLookup.findChildViewById(view, R.id.ivSuccessIllustration) as ImageView? == null) {
            reportMissingView(view, R.id.ivSuccessIllustration)
            return
        }
        // Assumes the layout root is a ConstraintLayout; any other root type throws
        // ClassCastException here.
        val layout = view as ConstraintLayout
        if (ViewLookup.findChildViewById(view, R.id.paymentStatus) as TextView? == null) {
            reportMissingView(view, R.id.paymentStatus)
            return
        }
        val transactionId = ViewLookup.findChildViewById(view, R.id.transactionId) as TextView?
        if (transactionId == null) {
            reportMissingView(view, R.id.transactionId)
            return
        }
        if (ViewLookup.findChildViewById(view, R.id.transactionLabel) as TextView? == null) {
            reportMissingView(view, R.id.transactionLabel)
            return
        }
        val subtitle = ViewLookup.findChildViewById(view, R.id.tvSubtitle) as TextView?
        if (subtitle == null) {
            reportMissingView(view, R.id.tvSubtitle)
            return
        }

        // The same ConstraintLayout fills both the first and third constructor slots.
        binding = SheetViewBinding(layout, goHomeButton, layout, transactionId, subtitle)
        setContentView(layout)

        val rootView = binding.container
        val viewMap = ViewCompatState.animators
        // Window insets for the edge-to-edge container are handled by CallbackDispatcher, which is
        // built with this activity and the code 17.
        ViewCompatHelper.setOnApplyWindowInsetsListener(rootView, CallbackDispatcher(17, this))

        authToken = PreferenceStore(this, 16).getString("xcc-auth")

        sessionHelper = LoadingDialog(this)

        // Both observers follow this activity's lifecycle; handler 2 receives the state response
        // that onClickHome triggers.
        viewModel.updateErrorMessageResponse.observe(this, Observer<Any?>(PaymentSuccessResultHandler(this, 1)::invoke))

        viewModel.getStateResponse.observe(this, Observer<Any?>(PaymentSuccessResultHandler(this, 2)::invoke))


        BackPressHelper.addCallback(onBackPressedDispatcher, this, PaymentSuccessResultHandler(this, 0))

        // A missing extra becomes an empty string, which is blank, so no amount is shown.
        val amount = intent.getStringExtra("amount") ?: ""
        val formattedAmount = if (StringUtils2.isBlank(amount)) "" else {
            val numeric = StringUtils2.toDoubleOrNull(amount)
            if (numeric != null) {
                // Whole numbers drop the decimals: "1500" gives "₹1,500" and "1500.5" gives
                // "₹1,500.50"; a non-numeric value such as "abc" is shown raw as "₹abc". Digit
                // grouping follows the default locale.
                if (numeric % 1.0 == 0.0) "₹%,d".format(Locale.getDefault(), numeric.toLong())
                else "₹%,.2f".format(Locale.getDefault(), numeric)
            } else {
                "₹$amount"
            }
        }
        // With a blank amount the subtitle falls back to a sentence that has no figure.
        if (!StringUtils2.isBlank(formattedAmount)) {
            binding.subtitleText.text = "Your payment of $formattedAmount\nhas been recieved successfully"
        } else {
            binding.subtitleText.text = "Your payment has been recieved successfully"
        }
        // Falls back to "-" when the intent has no "easepayid" extra.
        binding.titleText.text = intent.getStringExtra("easepayid") ?: "-"

    }

}
