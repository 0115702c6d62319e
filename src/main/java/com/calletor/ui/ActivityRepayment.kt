/*
 * Shows a loan repayment dashboard. onCreate picks an insets controller by SDK level, inflates the
 * dashboard layout and builds its binding by checking each required child view, then hands
 * view-model results and clicks to handler objects that take this activity and a numeric case.
 * Each onResume shows the loading dialog and asks the view model for the loan details with the
 * token read once in onCreate, so the data reloads whenever the screen comes back to the
 * foreground. The binding, dialog and launcher fields are lateinit and public, so any code reading
 * them must run after onCreate has assigned them.
 */
package com.calletor.ui

import android.app.Dialog
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.addCallback
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import com.calletor.R
import com.calletor.models.LoanRepaymentModel
import com.calletor.viewmodel.RepaymentDashboardViewModel
import com.google.android.material.button.MaterialButton
import com.alvatia.public_classes.ActivityRepaymentBinding
import com.alvatia.public_classes.Api30InsetsController
import com.alvatia.public_classes.Api35InsetsController
import com.alvatia.public_classes.BaseInsetsController
import com.alvatia.public_classes.DecorViewWrapper
import com.alvatia.public_classes.LoadingDialog
import com.alvatia.public_classes.PreferenceStore
import com.alvatia.public_classes.RepaymentClickListener
import com.alvatia.public_classes.RepaymentListener
import com.alvatia.public_classes.RepaymentStateHandler
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import java.util.Locale

@AndroidEntryPoint
class ActivityRepayment : Hilt_ActivityRepayment() {

    /**
     * Created lazily on first access and scoped to this activity, so the same instance and its
     * pending results survive configuration changes; Hilt supplies its dependencies through the
     * entry-point annotation.
     */
    val viewModel: RepaymentDashboardViewModel by viewModels()
    lateinit var binding: ActivityRepaymentBinding
    lateinit var loadingDialog: LoadingDialog
    /**
     * Set to null in onDestroy; nothing else in this class assigns it.
     */
    var loanRepayment: LoanRepaymentModel? = null
    lateinit var resultLauncher: ActivityResultLauncher<Intent>
    /**
     * Read once in onCreate and sent again on every onResume, so a token stored after this screen
     * is created is not seen until the activity is recreated.
     */
    var authToken: String? = null
    var isInitialized = false
    var pollingDelayMillis = 3000L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        val insetsController: BaseInsetsController
        // Newest API first, so each device gets the most specific controller its SDK allows; for
        // example, SDK 33 fails the first test and gets Api30InsetsController.
        if (Build.VERSION.SDK_INT >= 35) {
            insetsController = Api35InsetsController(this.window, DecorViewWrapper(this.window.decorView))
        } else if (Build.VERSION.SDK_INT >= 30) {
            insetsController = Api30InsetsController(this.window, DecorViewWrapper(this.window.decorView))
        } else {
            insetsController = BaseInsetsController(this.window, DecorViewWrapper(this.window.decorView))
        }
        insetsController.setAppearanceLightStatusBars(true)

        // Inflated without a parent so that it can become the content view as a whole; the binding
        // below is built from this tree before setContentView.
        val view = layoutInflater.inflate(R.layout.activity_repayment_dashboard, null, false)
        // Id of the first required child view that is missing from the layout
        var missingId = R.id.btnMakePayment
        // Each lookup sets missingId before it runs, so when one returns null the whole block
        // yields null and missingId names the first absent view. Several lookups keep no result
        // and only prove that the view exists. The root is passed twice, as root and as main.
        val inflatedBinding = run bind@{
            val btnMakePayment =
                ViewBindings.findChildViewById<MaterialButton>(view, R.id.btnMakePayment) ?: return@bind null
            missingId = R.id.cardLoanSummary
            ViewBindings.findChildViewById<LinearLayout>(view, R.id.cardLoanSummary) ?: return@bind null
            missingId = R.id.ivLoanSummaryChevron
            val ivLoanSummaryChevron =
                ViewBindings.findChildViewById<ImageView>(view, R.id.ivLoanSummaryChevron) ?: return@bind null
            missingId = R.id.ivProfile
            val ivProfile = ViewBindings.findChildViewById<ImageView>(view, R.id.ivProfile) ?: return@bind null
            missingId = R.id.ivRepaymentIllustration
            ViewBindings.findChildViewById<ImageView>(view, R.id.ivRepaymentIllustration) ?: return@bind null
            missingId = R.id.layoutHeader
            val layoutHeader =
                ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.layoutHeader) ?: return@bind null
            missingId = R.id.layoutLoanSummaryContent
            val layoutLoanSummaryContent =
                ViewBindings.findChildViewById<LinearLayout>(view, R.id.layoutLoanSummaryContent)
                    ?: return@bind null
            missingId = R.id.layoutLoanSummaryHeader
            val layoutLoanSummaryHeader =
                ViewBindings.findChildViewById<LinearLayout>(view, R.id.layoutLoanSummaryHeader)
                    ?: return@bind null
            missingId = R.id.layoutPillContainer
            ViewBindings.findChildViewById<LinearLayout>(view, R.id.layoutPillContainer) ?: return@bind null
            missingId = R.id.layoutWelcomeText
            ViewBindings.findChildViewById<LinearLayout>(view, R.id.layoutWelcomeText) ?: return@bind null
            val root = view as ConstraintLayout
            missingId = R.id.relInterestAmount
            ViewBindings.findChildViewById<RelativeLayout>(view, R.id.relInterestAmount) ?: return@bind null
            missingId = R.id.relLatePaymentFees
            val relLatePaymentFees =
                ViewBindings.findChildViewById<RelativeLayout>(view, R.id.relLatePaymentFees) ?: return@bind null
            missingId = R.id.relLoanAmount
            ViewBindings.findChildViewById<RelativeLayout>(view, R.id.relLoanAmount) ?: return@bind null
            missingId = R.id.relLoanId
            ViewBindings.findChildViewById<RelativeLayout>(view, R.id.relLoanId) ?: return@bind null
            missingId = R.id.relLoanStatus
            ViewBindings.findChildViewById<RelativeLayout>(view, R.id.relLoanStatus) ?: return@bind null
            missingId = R.id.relLoanTenure
            ViewBindings.findChildViewById<RelativeLayout>(view, R.id.relLoanTenure) ?: return@bind null
            missingId = R.id.relOverdueInterestAmount
            val relOverdueInterestAmount =
                ViewBindings.findChildViewById<RelativeLayout>(view, R.id.relOverdueInterestAmount)
                    ?: return@bind null
            missingId = R.id.relRepaymentAmount
            ViewBindings.findChildViewById<RelativeLayout>(view, R.id.relRepaymentAmount) ?: return@bind null
            missingId = R.id.relRepaymentDate
            ViewBindings.findChildViewById<RelativeLayout>(view, R.id.relRepaymentDate) ?: return@bind null
            missingId = R.id.scrollView
            ViewBindings.findChildViewById<NestedScrollView>(view, R.id.scrollView) ?: return@bind null
            missingId = R.id.tvDaysRemaining
            val tvDaysRemaining =
                ViewBindings.findChildViewById<TextView>(view, R.id.tvDaysRemaining) ?: return@bind null
            missingId = R.id.tvLoanSummaryTitle
            ViewBindings.findChildViewById<TextView>(view, R.id.tvLoanSummaryTitle) ?: return@bind null
            missingId = R.id.tvUpcomingPayment
            ViewBindings.findChildViewById<TextView>(view, R.id.tvUpcomingPayment) ?: return@bind null
            missingId = R.id.tvUserName
            val tvUserName = ViewBindings.findChildViewById<TextView>(view, R.id.tvUserName) ?: return@bind null
            missingId = R.id.tvWelcome
            ViewBindings.findChildViewById<TextView>(view, R.id.tvWelcome) ?: return@bind null
            missingId = R.id.txtDueDate
            val txtDueDate = ViewBindings.findChildViewById<TextView>(view, R.id.txtDueDate) ?: return@bind null
            missingId = R.id.txtInterestAmount
            val txtInterestAmount =
                ViewBindings.findChildViewById<TextView>(view, R.id.txtInterestAmount) ?: return@bind null
            missingId = R.id.txtLatePaymentFee
            val txtLatePaymentFee =
                ViewBindings.findChildViewById<TextView>(view, R.id.txtLatePaymentFee) ?: return@bind null
            missingId = R.id.txtLoanAmount
            val txtLoanAmount =
                ViewBindings.findChildViewById<TextView>(view, R.id.txtLoanAmount) ?: return@bind null
            missingId = R.id.txtLoanId
            val txtLoanId = ViewBindings.findChildViewById<TextView>(view, R.id.txtLoanId) ?: return@bind null
            missingId = R.id.txtLoanStatus
            val txtLoanStatus =
                ViewBindings.findChildViewById<TextView>(view, R.id.txtLoanStatus) ?: return@bind null
            missingId = R.id.txtLoanTenure
            val txtLoanTenure =
                ViewBindings.findChildViewById<TextView>(view, R.id.txtLoanTenure) ?: return@bind null
            missingId = R.id.txtOverdueInterestAmount
            val txtOverdueInterestAmount =
                ViewBindings.findChildViewById<TextView>(view, R.id.txtOverdueInterestAmount) ?: return@bind null
            missingId = R.id.txtOverdueText
            val txtOverdueText =
                ViewBindings.findChildViewById<TextView>(view, R.id.txtOverdueText) ?: return@bind null
            missingId = R.id.txtRepaymentAmount
            val txtRepaymentAmount =
                ViewBindings.findChildViewById<TextView>(view, R.id.txtRepaymentAmount) ?: return@bind null
            missingId = R.id.txtSummaryRepaymentAmount
            val txtSummaryRepaymentAmount =
                ViewBindings.findChildViewById<TextView>(view, R.id.txtSummaryRepaymentAmount) ?: return@bind null
            missingId = R.id.txtSummaryRepaymentDate
            val txtSummaryRepaymentDate =
                ViewBindings.findChildViewById<TextView>(view, R.id.txtSummaryRepaymentDate) ?: return@bind null
            ActivityRepaymentBinding(
                root, btnMakePayment, ivLoanSummaryChevron, ivProfile,
                layoutHeader, layoutLoanSummaryContent, layoutLoanSummaryHeader, root,
                relLatePaymentFees, relOverdueInterestAmount, tvDaysRemaining, tvUserName, txtDueDate,
                txtInterestAmount, txtLatePaymentFee, txtLoanAmount, txtLoanId, txtLoanStatus,
                txtLoanTenure, txtOverdueInterestAmount, txtOverdueText, txtRepaymentAmount, txtSummaryRepaymentAmount,
                txtSummaryRepaymentDate
            )
        }
        // The thrown message uses the resource name of missingId, so a layout lacking, say,
        // tvUserName fails here at startup rather than later on a null view.
        if (inflatedBinding == null) {
            throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(missingId)
            )
        }
        binding = inflatedBinding
        setContentView(binding.root)
        // Edge-to-edge lets content draw behind the system bars, so main is padded by their top
        // and bottom heights. Left and right are left alone, and the insets are returned
        // unconsumed so child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(
            binding.main,
            OnApplyWindowInsetsListener { v, insets ->
                val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                v.updatePadding(top = systemBars.top, bottom = systemBars.bottom)
                insets
            })
        // Back closes this activity and the ones below it in the task that share its affinity,
        // rather than returning to an earlier screen.
        onBackPressedDispatcher.addCallback(this) {
            finishAffinity()
        }

        authToken = PreferenceStore(this, 16).getString("xcc-auth")
        PreferenceStore(this, 16).getString("google_advertising_id")

        // Any exception from the store counts as a non-repeat journey, so the profile icon is
        // hidden rather than the screen failing.
        val journey = try {
            PreferenceStore(this, 16).getString("customerJourneyType")
        } catch (e: Exception) {
            ""
        }

        // An exact, case-sensitive match; any other value hides the icon with GONE, which also
        // frees its layout space.
        if(journey == "REPEAT_CUSTOMER_JOURNEY"){
            binding.ivProfile.visibility = View.VISIBLE
        }else{
            binding.ivProfile.visibility = View.GONE
        }

        loadingDialog = LoadingDialog(this)
        // The loan renders through RepaymentStateHandler: the loan details (1), a pay-in (2), the
        // customer state that takes its polling delay (5) and the error report (4), the last two
        // routed by ModuleHandler.
        viewModel.getCustomerRepaymentResponse.observe(this, Observer<Any?>(RepaymentStateHandler(this, 1)::invoke))
        // The activity is the lifecycle owner, so values reach each handler only while it is at
        // least started, and the registrations end when it is destroyed.
        viewModel.getPayInResponse.observe(this, Observer<Any?>(RepaymentStateHandler(this, 2)::invoke))
        viewModel.getStateResponse.observe(this, Observer<Any?>(RepaymentStateHandler(this, 5)::invoke))
        viewModel.updateErrorMessageResponse.observe(this, Observer<Any?>(RepaymentStateHandler(this, 4)::invoke))

        // The header toggles the loan summary; the payment button leads to the payment options.
        binding.layoutLoanSummaryHeader.setOnClickListener(RepaymentClickListener(this, 0))
        binding.btnMakePayment.setOnClickListener(RepaymentClickListener(this, 1))

        // Registered during onCreate, because the Activity Result API needs registration before
        // the activity is STARTED. The payment kit's answer goes to the success or failure screen.
        resultLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(), RepaymentListener(this)::onActivityResult
        )
    }

    /**
     * loadingDialog is created in onCreate, so it is initialised here. Its listener is cleared only
     * when the dialog was showing.
     */
    override fun onDestroy() {
        super.onDestroy()
        loanRepayment = null
        // isShowing is checked first, so a dialog that was already dismissed is left untouched.
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss()
            loadingDialog.setOnDismissListener(null)
        }
        binding.root.postDelayed({ System.gc() }, 100L)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the return from the payment kit, so the dialog appears
        // and the loan details are requested again each time.
        loadingDialog.show()
        viewModel.getLoanRepaymentDetails(authToken)
    }

    companion object {
        /**
         * Exposed to Java as a plain static field instead of through a getter.
         */
        @JvmField
        val INITIAL_VALUE = 0

        @JvmStatic
        fun formatCurrency(amount: Double?): String {
            if (amount == null) return "₹0"
            return if (amount % 1.0 == 0.0) {
                String.format(Locale.getDefault(), "₹%,d", amount.toLong())
            } else {
                String.format(Locale.getDefault(), "₹%,.2f", amount)
            }
        }

        /** The loan screen's amounts, formatted as formatCurrency does. */
        @JvmStatic
        fun formatAmount(amount: Double?): String = formatCurrency(amount)
    }

    /**
     * The View parameter fits the shape of a click handler and is not read; each call opens a new
     * profile screen on top of this one.
     */
    fun onClickProfile(v: View) {
        startActivity(Intent(this, ActivityProfile::class.java))
    }
}
