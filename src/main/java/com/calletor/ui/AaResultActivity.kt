/*
 * Shows the pass or fail result of a flow and reports that result back through the view model.
 * onCreate inflates the layout and binds it by hand, turns on edge-to-edge drawing, then reads the
 * stored "xcc-auth" string and the "is_successful" intent extra. The flag picks the icon, texts
 * and button label. Three view-model LiveData streams are observed by helper handlers before
 * submitCallback is called with the key and the flag. The back press and the primary button go to
 * helper objects built with this activity.
 */
package com.calletor.ui

import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.addCallback
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.viewbinding.ViewBindings
import com.calletor.R
import com.calletor.viewmodel.AaResultViewModel
import com.alvatia.public_classes.CallbackDispatcher
import com.alvatia.public_classes.AaResultBinding
import com.alvatia.public_classes.AaResultClickHandler
import com.alvatia.public_classes.ClickActionHandler
import com.alvatia.public_classes.EdgeToEdgeHelper
import com.alvatia.public_classes.ErrorReporter
import com.alvatia.public_classes.LoadingDialog
import com.alvatia.public_classes.MappingFunction
import com.alvatia.public_classes.PreferenceStore
import dagger.hilt.android.AndroidEntryPoint
import androidx.lifecycle.Observer
import com.alvatia.public_classes.ErrorLog

@AndroidEntryPoint
class AaResultActivity : Hilt_AaResultActivity() {

    companion object {
        /**
         * Zero passed as the selector argument to several helper constructors, and as a byte to
         * MappingFunction.
         */
        val STATE_NONE = 0
    }

    lateinit var binding: AaResultBinding

    /**
     * Nullable; whatever the preference store returns is passed unchanged to submitCallback.
     */
    var authKey: String? = null
    /**
     * Assigned in onCreate after the content view is set; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var activityHelper: LoadingDialog

    val viewModel: AaResultViewModel by viewModels()

    /**
     * Stays false when the intent has no "is_successful" extra, so a missing extra shows the
     * failure screen.
     */
    var isSuccessful = false

    var timeoutMillis: Long = 3000

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated without a parent so it can be checked and wrapped in the binding before
        // setContentView attaches it.
        val view = layoutInflater.inflate(R.layout.activity_aa_result, null, false)

        // Used as "return reportMissingView(...)" so onCreate stops before binding is assigned
        // when a view is absent.
        fun reportMissingView(id: Int) =
            ErrorLog.fail("Missing required view with ID: " + view.resources.getResourceName(id))

        // Bind views from the inflated layout
        val primaryAction = ViewBindings.findChildViewById<Button>(view, R.id.btnPrimaryAction)
            ?: return reportMissingView(R.id.btnPrimaryAction)
        // Looked up only to confirm it exists; the result is not kept or passed to the binding.
        ViewBindings.findChildViewById<LinearLayout>(view, R.id.container)
            ?: return reportMissingView(R.id.container)
        val statusIcon = ViewBindings.findChildViewById<ImageView>(view, R.id.ivStatusIcon)
            ?: return reportMissingView(R.id.ivStatusIcon)
        val subtitle = ViewBindings.findChildViewById<TextView>(view, R.id.tvSubtitle)
            ?: return reportMissingView(R.id.tvSubtitle)
        val title = ViewBindings.findChildViewById<TextView>(view, R.id.tvTitle)
            ?: return reportMissingView(R.id.tvTitle)
        // The layout root must be a ConstraintLayout, or this cast throws ClassCastException.
        binding = AaResultBinding(view as ConstraintLayout, primaryAction, statusIcon, subtitle, title)
        setContentView(binding.root)

        // Enable edge-to-edge
        EdgeToEdgeHelper.enable(this)
        WindowInsetsControllerCompat(window, window.decorView).apply {
            // Dark status bar icons, to suit the light screen background.
            isAppearanceLightStatusBars = true // For light status bar
        }

        // Handle window insets
        ViewCompat.setOnApplyWindowInsetsListener(binding.root, CallbackDispatcher(STATE_NONE, this))

        // The 16 is passed through as given.
        authKey = PreferenceStore(this, 16).getString("xcc-auth")
        activityHelper = LoadingDialog(this)


        isSuccessful = intent.getBooleanExtra("is_successful", false)

        // Tied to this activity's lifecycle, so the callback is only active while the activity is
        // started and is removed when it is destroyed.
        onBackPressedDispatcher.addCallback(
            this,
            onBackPressed = AaResultClickHandler(
                this,
                STATE_NONE
            )
        )

        // For example, is_successful=true shows the success icon, heading, text and "proceed now"
        // label; false or missing shows the failure set with "try again".
        if (isSuccessful) {
            binding.ivStatusIcon.setImageResource(R.drawable.aa_success)
            binding.tvTitle.text = getString(R.string.aa_success_heading)
            binding.tvSubtitle.text = getString(R.string.aa_success_text)
            binding.btnPrimaryAction.text = getString(R.string.aa_proceed_now)
        } else {
            binding.ivStatusIcon.setImageResource(R.drawable.aa_failure)
            binding.tvTitle.text = getString(R.string.aa_failure_heading)
            binding.tvSubtitle.text = getString(R.string.aa_failure_text)
            binding.btnPrimaryAction.text = getString(R.string.try_again)
        }

        // Each observer is tied to the activity lifecycle. AaResultClickHandler is built with 1
        // for state responses and 2 for error messages, while the back handler uses 0.
        viewModel.callbackResponse.observe(
            this,
            Observer<Any?>(MappingFunction(
                    STATE_NONE.toByte(),
                    STATE_NONE
                )::invoke)
        )
        viewModel.getStateResponse.observe(
            this,
            Observer<Any?>(AaResultClickHandler(
                    this,
                    1
                )::invoke)
        )
        viewModel.updateErrorMessageResponse.observe(
            this,
            Observer<Any?>(AaResultClickHandler(
                    this,
                    2
                )::invoke)
        )

        // Sends the stored key and the result flag. Replies arrive through the LiveData observed
        // above.
        viewModel.submitCallback(authKey, isSuccessful)

        // A tap goes to ClickActionHandler, built with the zero selector and this activity.
        binding.btnPrimaryAction.setOnClickListener(ClickActionHandler(
            STATE_NONE,
            this
        ))

    }


}
