/*
 * Shows the final disbursal screen, backed by a FinalDisbursalViewModel. onCreate checks seven
 * child views in a fixed order and reports the first missing one. Once all are found, it builds an
 * ActivityBinding, reads an auth token from a PreferenceStore and subscribes three
 * FinalDisbursalHandler instances, told apart by an integer, to the view model's update-error,
 * state and workflow results. The approved-limit label shows the success text only when the
 * launching intent carries loan_status "approved". redirectToContinue disables the confirm button,
 * shows the loading dialog and requests the state with the stored token.
 */
package com.calletor.ui

import android.os.Build
import android.os.Bundle
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import com.calletor.R
import com.calletor.viewmodel.FinalDisbursalViewModel
import com.google.android.material.button.MaterialButton
import com.alvatia.public_classes.CallbackDispatcher
import com.alvatia.public_classes.ActivityBinding
import com.alvatia.public_classes.Api30InsetsController
import com.alvatia.public_classes.Api35InsetsController
import com.alvatia.public_classes.BackPressHelper
import com.alvatia.public_classes.BaseInsetsController
import com.alvatia.public_classes.DecorViewWrapper
import com.alvatia.public_classes.EdgeToEdgeHelper
import com.alvatia.public_classes.ExceptionHelper
import com.alvatia.public_classes.FinalDisbursalHandler
import com.alvatia.public_classes.LoadingDialog
import com.alvatia.public_classes.PreferenceStore
import androidx.core.view.ViewCompat as ViewCompatHelper
import com.alvatia.public_classes.ViewCompatState
import com.alvatia.public_classes.ViewLookup
import dagger.hilt.android.AndroidEntryPoint
import androidx.lifecycle.Observer

/**
 * Hilt generates the Hilt_ActivityFinalDisbursal base class, and it must be the superclass for
 * injection into this activity to work.
 */
@AndroidEntryPoint
class ActivityFinalDisbursal : Hilt_ActivityFinalDisbursal() {

    lateinit var binding: ActivityBinding
    /**
     * The viewModels() delegate creates this on first access and scopes it to the activity, so it
     * survives configuration changes.
     */
    val viewModel: FinalDisbursalViewModel by viewModels()
    /**
     * Filled once in onCreate. Every later getState call passes this same value, including null.
     */
    var authToken: String? = null
    /**
     * Created in onCreate. redirectToContinue and onDestroy both assume that has already happened.
     */
    lateinit var loadingDialog: LoadingDialog
    var pollDelayMillis: Long = 3000L

    /**
     * Uses the View-parameter click-handler signature. It finishes this activity and the ones
     * below it with the same affinity, not just this screen.
     */
    fun onClickBack(view: android.view.View) {
        finishAffinity()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EdgeToEdgeHelper.enable(this)

        // Status bar appearance through the controller matching the platform version
        val decorViewWrapper = DecorViewWrapper(window.decorView)
        val sdkInt = Build.VERSION.SDK_INT
        val insetsController = if (sdkInt >= 35) {
            Api35InsetsController(window, decorViewWrapper)
        } else if (sdkInt >= 30) {
            Api30InsetsController(window, decorViewWrapper)
        } else {
            BaseInsetsController(window, decorViewWrapper)
        }
        insetsController.setAppearanceLightStatusBars(true)

        val rootView = layoutInflater.inflate(R.layout.activity_final_disbursal, null, false)
        // Each lookup first stores its ID here, so the report at the end names the first view that
        // is missing.
        var missingId = R.id.bottomButtonContainer
        val bottomButtonContainer = ViewLookup.findChildViewById(rootView, R.id.bottomButtonContainer) as LinearLayout?
        if (bottomButtonContainer != null) {
            missingId = R.id.btnBack
            // btnBack only has to exist. It is not stored in the binding.
            if ((ViewLookup.findChildViewById(rootView, R.id.btnBack) as ImageButton?) != null) {
                missingId = R.id.confirmAndVerifyBank
                val confirmAndVerifyBank = ViewLookup.findChildViewById(rootView, R.id.confirmAndVerifyBank) as MaterialButton?
                if (confirmAndVerifyBank != null) {
                    missingId = R.id.imgTransactionProgress
                    if ((ViewLookup.findChildViewById(rootView, R.id.imgTransactionProgress) as ImageView?) != null) {
                        // A root that is not a ConstraintLayout throws ClassCastException here.
                        val root = rootView as ConstraintLayout
                        missingId = R.id.topHeaderContainer
                        val topHeaderContainer = ViewLookup.findChildViewById(rootView, R.id.topHeaderContainer) as LinearLayout?
                        if (topHeaderContainer != null) {
                            missingId = R.id.tvApprovedLimitLabel
                            val tvApprovedLimitLabel = ViewLookup.findChildViewById(rootView, R.id.tvApprovedLimitLabel) as TextView?
                            if (tvApprovedLimitLabel != null) {
                                missingId = R.id.tvProcessingSubtitle
                                if ((ViewLookup.findChildViewById(rootView, R.id.tvProcessingSubtitle) as TextView?) != null) {
                                    // The generic fields are reused here. leadingView holds the
                                    // button container, actionButton the confirm button and
                                    // primaryView the approved-limit label. The casts in the
                                    // status text below and in redirectToContinue depend on this
                                    // mapping.
                                    val newBinding = ActivityBinding(0)
                                    newBinding.leadingView = bottomButtonContainer
                                    newBinding.actionButton = confirmAndVerifyBank
                                    newBinding.root = root
                                    newBinding.secondaryView = topHeaderContainer
                                    newBinding.primaryView = tvApprovedLimitLabel
                                    binding = newBinding
                                    setContentView(root)

                                    val rootLayout = binding.root as ConstraintLayout
                                    val insetsListener = CallbackDispatcher(9, this)
                                    // Loads the shared view state before the insets listener is installed
                                    val viewAnimators = ViewCompatState.animators
                                    ViewCompatHelper.setOnApplyWindowInsetsListener(rootLayout, insetsListener)

                                    // Back presses go to FinalDisbursalHandler with argument 0,
                                    // registered with this activity as lifecycle owner.
                                    BackPressHelper.addCallback(onBackPressedDispatcher, this, FinalDisbursalHandler(this, 0))

                                    val sharedPreferences = PreferenceStore(this, 16)
                                    // Read once, after the content is set, and kept for
                                    // redirectToContinue.
                                    authToken = sharedPreferences.getString("xcc-auth")
                                    // Must be created before any observer or click can show or
                                    // dismiss it.
                                    loadingDialog = LoadingDialog(this)

                                    // Each observer is tied to this activity's lifecycle. It
                                    // receives values only while the activity is at least started
                                    // and is removed when the activity is destroyed.
                                    viewModel.updateErrorMessageResponse.observe(
                                        this, Observer<Any?>(FinalDisbursalHandler(this, 1)::invoke))

                                    viewModel.getStateResponse.observe(
                                        this, Observer<Any?>(FinalDisbursalHandler(this, 2)::invoke))

                                    viewModel.updateCustomerWorkFlowResponse.observe(
                                        this, Observer<Any?>(FinalDisbursalHandler(this, 3)::invoke))

                                    // Any value other than exactly "approved", including a missing
                                    // extra that reads as null, falls through to the in-progress
                                    // text.
                                    val loanStatus = intent.getStringExtra("loan_status")
                                    if (loanStatus == "approved") {
                                        (binding.primaryView as TextView).text = resources.getString(R.string.transaction_successfull)
                                        return
                                    }
                                    (binding.primaryView as TextView).text = resources.getString(R.string.transaction_in_progress)
                                    return
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. getResourceName gives missingId's full
        // resource name for the message.
        ExceptionHelper.raise("Missing required view with ID: " + rootView.resources.getResourceName(missingId))
    }

    /**
     * super.onDestroy runs first, and then the dialog is dismissed so it does not remain shown
     * after the activity ends.
     */
    override fun onDestroy() {
        super.onDestroy()
        loadingDialog.dismiss()
    }

    /**
     * The button is disabled before the dialog appears and the request starts, so repeated taps
     * cannot fire a second getState from this button.
     */
    fun redirectToContinue(view: android.view.View) {
        (binding.actionButton as MaterialButton).isEnabled = false
        loadingDialog.show()
        viewModel.getState(authToken)
    }
}
