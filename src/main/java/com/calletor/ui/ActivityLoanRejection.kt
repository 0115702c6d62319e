/*
 * Shows the loan-rejection screen after validating its layout, then lists alternate lender apps
 * fetched through LoanRejectionViewModel. onCreate checks each required view in turn and sets the
 * content. It then removes the stored "xcc-auth" preference, observes alternateAppsResponse and
 * calls loadApps. showAlternateApps rebuilds the alternateApps list from each successful response.
 * Both the back press and onClickReject end the task's activities with finishAffinity.
 */
package com.calletor.ui

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import com.calletor.R
import com.calletor.models.AlternateLoanAppResponse
import com.calletor.viewmodel.LoanRejectionViewModel
import com.google.android.material.button.MaterialButton
import com.alvatia.public_classes.CallbackDispatcher
import com.alvatia.public_classes.Api30InsetsController
import com.alvatia.public_classes.Api35InsetsController
import com.alvatia.public_classes.BaseInsetsController
import com.alvatia.public_classes.DecorViewWrapper
import com.alvatia.public_classes.EdgeToEdgeHelper
import com.alvatia.public_classes.ErrorLog
import com.alvatia.public_classes.FragmentReasonSheetBinding
import com.alvatia.public_classes.PreferenceStore
import com.alvatia.public_classes.SuccessState
import com.alvatia.public_classes.ViewLookup as ViewBindingUtils
import androidx.core.view.ViewCompat as ViewCompatHelper
import dagger.hilt.android.AndroidEntryPoint
import com.alvatia.public_classes.BackPressHelper

@AndroidEntryPoint
class ActivityLoanRejection : Hilt_ActivityLoanRejection() {

    lateinit var binding: FragmentReasonSheetBinding
    /**
     * Created through the viewModels delegate and scoped to this activity, so it survives
     * configuration changes and serves both the observer and the loadApps call.
     */
    private val intentPaymentViewModel: LoanRejectionViewModel by viewModels()

    override fun onAppVisible() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EdgeToEdgeHelper.enable(this)
        val decorViewWrapper = DecorViewWrapper(window.decorView)
        val sdkInt = Build.VERSION.SDK_INT
        (if (sdkInt >= 35) Api35InsetsController(window, decorViewWrapper)
        else if (sdkInt >= 30) Api30InsetsController(window, decorViewWrapper)
        else BaseInsetsController(window, decorViewWrapper)).setAppearanceLightStatusBars(true)

        val view: View = layoutInflater.inflate(R.layout.activity_reject, null, false)
        // missingId tracks the view about to be checked, so the final report names the first one
        // missing. For example, it reports tvSubtitle if everything up to ivLoanReject was found.
        var missingId = R.id.btntry
        if (ViewBindingUtils.findChildViewById(view, R.id.btntry) as MaterialButton? != null) {
            missingId = R.id.innerLayout
            val innerLayout = ViewBindingUtils.findChildViewById(view, R.id.innerLayout) as ConstraintLayout?
            if (innerLayout != null) {
                missingId = R.id.ivLoanReject
                if (ViewBindingUtils.findChildViewById(view, R.id.ivLoanReject) as ImageView? != null) {
                    val rootLayout = view as ConstraintLayout
                    missingId = R.id.tvSubtitle
                    if (ViewBindingUtils.findChildViewById(view, R.id.tvSubtitle) as TextView? != null) {
                        missingId = R.id.tvTitle
                        if (ViewBindingUtils.findChildViewById(view, R.id.tvTitle) as TextView? != null) {
                            // Only innerLayout and the root go into the binding; the other checked
                            // views must exist but are not referenced.
                            binding = FragmentReasonSheetBinding(rootLayout, innerLayout, rootLayout, 10)
                            setContentView(rootLayout)
                            ViewCompatHelper.setOnApplyWindowInsetsListener(binding.root as ConstraintLayout, CallbackDispatcher(12, this))

                            // Back behaves like onClickReject: it closes this activity and those
                            // below it with the same affinity instead of returning to the previous
                            // screen.
                            BackPressHelper.addCallback(onBackPressedDispatcher, this) { finishAffinity() }

                            // The "xcc-auth" entry is removed before the alternate apps are
                            // requested.
                            PreferenceStore(this, 16).remove("xcc-auth")
                            // The other lenders' apps that the backend names, each opening its page.
                            intentPaymentViewModel.alternateAppsResponse.observe(this) { showAlternateApps(it) }
                            intentPaymentViewModel.loadApps("alternate-loan-apps")
                            return
                        }
                    }
                }
            }
        }
        ErrorLog.raise("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    private fun showAlternateApps(result: Any?) {
        // Safe casts make a non-success state, another payload type, or null data or list end the
        // call with the current list untouched. An empty list still clears the rows.
        val apps = ((result as? SuccessState<*>)?.value as? AlternateLoanAppResponse)?.data?.alternateLoanApps ?: return
        // alternateApps is not among the views validated in onCreate, so a layout without it makes
        // this call return without doing anything.
        val list = findViewById<LinearLayout>(R.id.alternateApps) ?: return
        // Cleared first so that each new emission replaces the rows rather than appending to them.
        list.removeAllViews()
        for (app in apps) list.addView(TextView(this).apply {
            text = app.name
            // Each row opens its redirectUrl with an ACTION_VIEW intent, leaving the system to
            // pick the handling app.
            setOnClickListener { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(app.redirectUrl))) }
        })
    }

    /**
     * Ends the affinity in the same way as the back callback registered in onCreate.
     */
    fun onClickReject(view: View)
    { finishAffinity() }
}
