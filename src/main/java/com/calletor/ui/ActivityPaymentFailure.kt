/*
 * Shows a payment-failure screen with a try-again button and a subtitle explaining the failure.
 * onCreate validates the required views in order, then stores the button, root and subtitle in
 * PaymentFailureBinding. It sets the content and then fills the subtitle from the error_Message
 * extra or from a default string. The try-again button gets its click listener and back presses
 * close only this activity.
 */
package com.calletor.ui

import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.calletor.R
import com.google.android.material.button.MaterialButton
import com.alvatia.public_classes.CallbackDispatcher
import com.alvatia.public_classes.ActivityClickListener
import com.alvatia.public_classes.Api30InsetsController
import com.alvatia.public_classes.Api35InsetsController
import com.alvatia.public_classes.BaseInsetsController
import com.alvatia.public_classes.DecorViewWrapper
import com.alvatia.public_classes.EdgeToEdgeHelper
import com.alvatia.public_classes.ErrorLog
import com.alvatia.public_classes.PaymentFailureBinding
import com.alvatia.public_classes.StringUtils2
import com.alvatia.public_classes.ViewLookup as ViewBindingUtils
import androidx.core.view.ViewCompat as ViewCompatHelper
import dagger.hilt.android.AndroidEntryPoint
import com.alvatia.public_classes.BackPressHelper

@AndroidEntryPoint
class ActivityPaymentFailure : Hilt_ActivityPaymentFailure() {

    // view binding
    lateinit var binding: PaymentFailureBinding


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EdgeToEdgeHelper.enable(this)
        val decorViewWrapper = DecorViewWrapper(window.decorView)
        val sdkInt = Build.VERSION.SDK_INT
        (if (sdkInt >= 35) Api35InsetsController(window, decorViewWrapper)
        else if (sdkInt >= 30) Api30InsetsController(window, decorViewWrapper)
        else BaseInsetsController(window, decorViewWrapper)).setAppearanceLightStatusBars(true)

        val view: View = layoutInflater.inflate(R.layout.activity_payment_failure, null, false)
        // Each lookup first records its id in missingId, so if img_error is absent, for example,
        // the report at the end names img_error.
        var missingId = R.id.btnTryAgain
        val tryAgainButton = ViewBindingUtils.findChildViewById(view, R.id.btnTryAgain) as MaterialButton?
        if (tryAgainButton != null) {
            missingId = R.id.centered_layout
            if (ViewBindingUtils.findChildViewById(view, R.id.centered_layout) as LinearLayout? != null) {
                missingId = R.id.img_error
                if (ViewBindingUtils.findChildViewById(view, R.id.img_error) as ImageView? != null) {
                    val rootLayout = view as ConstraintLayout
                    missingId = R.id.tv_subtitle
                    val subtitleText = ViewBindingUtils.findChildViewById(view, R.id.tv_subtitle) as TextView?
                    if (subtitleText != null) {
                        missingId = R.id.tv_title
                        if (ViewBindingUtils.findChildViewById(view, R.id.tv_title) as TextView? != null) {
                            // The centered layout, the error image and the title must exist but
                            // are not referenced after this check.
                            binding = PaymentFailureBinding(rootLayout, tryAgainButton, rootLayout, subtitleText)
                            setContentView(rootLayout)
                            ViewCompatHelper.setOnApplyWindowInsetsListener(binding.container, CallbackDispatcher(16, this))

                            // A null, blank or literal "NA" message falls back to
                            // payment_failed_subtitle. For example, "NA" shows the default, while
                            // "Card declined" is shown as it is.
                            val errorMessage = intent.getStringExtra("error_Message")
                            if(errorMessage == null
                                || StringUtils2.isBlank(errorMessage) || errorMessage == "NA")
                                binding.subtitleText.setText(R.string.payment_failed_subtitle)
                            else
                                binding.subtitleText.text = errorMessage

                            binding.tryAgainButton.setOnClickListener(ActivityClickListener(4, this))

                            // Back runs finish() and closes just this screen, whereas the
                            // loan-rejection screen ends the whole affinity.
                            BackPressHelper.addCallback(onBackPressedDispatcher, this) { finish() }
                            return
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups returned null, because the successful path returns
        // earlier.
        ErrorLog.raise("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }
}
