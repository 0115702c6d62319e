/*
 * Drives the mark-for-closure screen. onCreate validates the layout and binds the confirm button,
 * labels and container into SheetViewBinding. It then creates the loading dialog and hooks up
 * insets, a back callback and three LiveData observers on MarkForClosureViewModel. The subtitle
 * text comes from the mark_for_closure_message extra. redirectToContinue depends on onCreate
 * having finished, because binding and loadingDialog are assigned only on its success path.
 */
package com.calletor.ui

import com.alvatia.public_classes.LoadingDialog
import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.calletor.R
import com.calletor.viewmodel.MarkForClosureViewModel
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.alvatia.public_classes.CallbackDispatcher
import com.alvatia.public_classes.Api30InsetsController
import com.alvatia.public_classes.Api35InsetsController
import com.alvatia.public_classes.BaseInsetsController
import com.alvatia.public_classes.DecorViewWrapper
import com.alvatia.public_classes.EdgeToEdgeHelper
import com.alvatia.public_classes.ErrorLog
import com.alvatia.public_classes.MarkForClosureCallback
import com.alvatia.public_classes.ObserverAdapter
import com.alvatia.public_classes.RepaymentResponseHandler
import com.alvatia.public_classes.SheetViewBinding
import com.alvatia.public_classes.ViewLookup as ViewBindingUtils
import androidx.core.view.ViewCompat as ViewCompatHelper
import dagger.hilt.android.AndroidEntryPoint
import com.alvatia.public_classes.BackPressHelper

@AndroidEntryPoint
class ActivityMarkForClosure : Hilt_ActivityMarkForClosure() {

    // view binding
    lateinit var binding: SheetViewBinding

    /**
     * Created through the viewModels delegate and scoped to this activity. Its three LiveData
     * streams are observed with this activity as lifecycle owner, so delivery stops once it is
     * destroyed.
     */
    val viewModel: MarkForClosureViewModel by viewModels()

    /**
     * Holds the extra's value; the string resource is assigned only when reading or showing the
     * extra throws.
     */
    private var markForClosureMessage: String? = null

    var pollIntervalMillis: Long = 3000L // 3 seconds

    // Assigned in onCreate once the views are bound.
    lateinit var loadingDialog: Dialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        EdgeToEdgeHelper.enable(this)
        val decorViewWrapper = DecorViewWrapper(window.decorView)
        // false is passed here, unlike the other screens, which pass true. The controller is still
        // picked by API level, so SDK 29, for example, gets BaseInsetsController.
        val sdkInt = Build.VERSION.SDK_INT
        (if (sdkInt >= 35) Api35InsetsController(window, decorViewWrapper)
        else if (sdkInt >= 30) Api30InsetsController(window, decorViewWrapper)
        else BaseInsetsController(window, decorViewWrapper)).setAppearanceLightStatusBars(false)

        val view: View = layoutInflater.inflate(R.layout.activity_mark_for_closure, null, false)
        // missingId always names the view about to be looked up. The first null result drops
        // through to the report at the end of onCreate, so a missing loanCard reports loanCard.
        var missingId = R.id.confirmAndVerifyBank
        val confirmButton = ViewBindingUtils.findChildViewById(view, R.id.confirmAndVerifyBank) as MaterialButton?
        if (confirmButton != null) {
            missingId = R.id.imgPro
            if (ViewBindingUtils.findChildViewById(view, R.id.imgPro) as ImageView? != null) {
                missingId = R.id.loanCard
                if (ViewBindingUtils.findChildViewById(view, R.id.loanCard) as MaterialCardView? != null) {
                    missingId = R.id.lottieViewProcess
                    if (ViewBindingUtils.findChildViewById(view, R.id.lottieViewProcess) as LottieAnimationView? != null) {
                        val rootLayout = view as ConstraintLayout
                        missingId = R.id.topBackground
                        // topBackground is checked without a type cast, so a view of any type with
                        // that id passes.
                        if (ViewBindingUtils.findChildViewById(view, R.id.topBackground) != null) {
                            missingId = R.id.tvApprovedLimitLabel
                            val approvedLimitLabel = ViewBindingUtils.findChildViewById(view, R.id.tvApprovedLimitLabel) as TextView?
                            if (approvedLimitLabel != null) {
                                missingId = R.id.txtLoanStatus
                                val loanStatusText = ViewBindingUtils.findChildViewById(view, R.id.txtLoanStatus) as TextView?
                                if (loanStatusText != null) {
                                    missingId = R.id.txtStatus
                                    if (ViewBindingUtils.findChildViewById(view, R.id.txtStatus) as TextView? != null) {
                                        // The image, card, animation, top background and status
                                        // views must exist but are not kept in the binding.
                                        binding = SheetViewBinding(rootLayout, confirmButton, rootLayout, approvedLimitLabel, loanStatusText)
                                        setContentView(rootLayout)
                                        // Created right after setContentView, so the dialog exists
                                        // before redirectToContinue or any callback registered
                                        // below can run.
                                        loadingDialog = LoadingDialog(this)

                                        ViewCompatHelper.setOnApplyWindowInsetsListener(binding.container, CallbackDispatcher(15, this))

                                        BackPressHelper.addCallback(onBackPressedDispatcher, this, MarkForClosureCallback(this, 0))

                                        // Whatever the extra holds, null included, is written to
                                        // the subtitle; the catch only covers an exception thrown
                                        // by these two lines.
                                        try {
                                            markForClosureMessage = intent.getStringExtra("mark_for_closure_message")
                                            binding.subtitleText.text = markForClosureMessage
                                        } catch (e: Exception) {
                                            markForClosureMessage = resources.getString(R.string.loan_closure_progress)
                                        }

                                        // update the error message response
                                        viewModel.updateErrorMessageResponse.observe(this, ObserverAdapter(11, MarkForClosureCallback(this, 1)))

                                        // update customer workflow status
                                        viewModel.updateCustomerWorkFlowResponse.observe(this, ObserverAdapter(11, MarkForClosureCallback(this, 2)))

                                        // collect the customer repayments response
                                        viewModel.getCustomerRepaymentResponse.observe(this, ObserverAdapter(11, RepaymentResponseHandler(this)))
                                        // Returning here skips the missing-view report, which is
                                        // reached only when a lookup above failed.
                                        return
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        ErrorLog.raise("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    fun redirectToContinue(view: View)
    {
        // The button is disabled before the dialog shows, so it cannot be tapped again while the
        // dialog is up; nothing in this class re-enables it.
        binding.confirmButton.isEnabled = false
        loadingDialog.show()
    }
}
