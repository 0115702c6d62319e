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
import com.alvatia.public_classes.LazyValue
import com.alvatia.public_classes.LoadingDialog
import com.alvatia.public_classes.PreferenceStore
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import java.util.Locale

@AndroidEntryPoint
class ActivityRepayment : Hilt_ActivityRepayment() {

    private val viewModel: RepaymentDashboardViewModel by viewModels()
    lateinit var binding: ActivityRepaymentBinding
    private lateinit var loadingDialog: LoadingDialog
    /**
     * Latest loaded model. The payment button and the workflow comparisons in the state handler
     * and polling read it; it is cleared in onDestroy.
     */
    private var loanRepayment: LoanRepaymentModel? = null
    private var resultLauncher: ActivityResultLauncher<Intent>? = null
    private var authToken: String? = null
    /**
     * Set true on the first state response, so the polling diversion can happen at most once per
     * activity instance.
     */
    private var isInitialized = false
    /**
     * Wait between polls of the node response.
     */
    private var pollingDelayMillis = 3000L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Content draws behind the system bars, so the listener on binding.main pads it back by
        // the bar sizes.
        enableEdgeToEdge()

        val insetsController: BaseInsetsController
        if (Build.VERSION.SDK_INT >= 35) {
            insetsController = Api35InsetsController(this.window, DecorViewWrapper(this.window.decorView))
        } else if (Build.VERSION.SDK_INT >= 30) {
            insetsController = Api30InsetsController(this.window, DecorViewWrapper(this.window.decorView))
        } else {
            insetsController = BaseInsetsController(this.window, DecorViewWrapper(this.window.decorView))
        }
        insetsController.setAppearanceLightStatusBars(true)

        val view = layoutInflater.inflate(R.layout.activity_repayment_dashboard, null, false)
        // Id of the first required child view that is missing from the layout
        var missingId = R.id.btnMakePayment
        // missingId is set before each lookup, so on failure it names the first view that could
        // not be found. root is passed twice because the binding exposes it both as root and as
        // main.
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
        // A layout without one of these ids fails here at startup with the resource name, not
        // later on a null view.
        if (inflatedBinding == null) {
            throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(missingId)
            )
        }
        binding = inflatedBinding
        setContentView(binding.root)
        ViewCompat.setOnApplyWindowInsetsListener(
            binding.main,
            OnApplyWindowInsetsListener { v, insets ->
                val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                v.updatePadding(top = systemBars.top, bottom = systemBars.bottom)
                // Insets are returned unconsumed so child views still receive them.
                insets
            })
        onBackPressedDispatcher.addCallback(this) {
            // Back closes every activity in this task's affinity instead of returning to an
            // earlier screen.
            finishAffinity()
        }

        authToken = PreferenceStore(this, 16).getString("xcc-auth")
        PreferenceStore(this, 16).getString("google_advertising_id")

        // Any failure reading the journey counts as an empty journey, which hides the profile
        // icon.
        val journey = try {
            PreferenceStore(this, 16).getString("customerJourneyType")
        } catch (e: Exception) {
            ""
        }

        if(journey == "REPEAT_CUSTOMER_JOURNEY"){
            binding.ivProfile.visibility = View.VISIBLE
        }else{
            binding.ivProfile.visibility = View.GONE
        }

        loadingDialog = LoadingDialog(this)
        viewModel.getCustomerRepaymentResponse.observe(
            this@ActivityRepayment,
            Observer { repaymentResult ->
                val preference = PreferenceStore(this@ActivityRepayment, 16)

                when (repaymentResult) {
                    is BaseResult.Success -> {
                        // A success without data only dismisses the loader; no follow-up request
                        // is made.
                        repaymentResult.data?.let { loanRepaymentModel ->
                            loanRepayment = loanRepaymentModel

                            setValues(loanRepaymentModel)

                            val customerWorkFlowState = loanRepaymentModel.customer_work_flow
                            Log.d("LoanRepayment", "Parsed success: ${loanRepaymentModel}")
                            // Null workflow is stored as EMPTY_STRING and null autopay counts as
                            // 0, so readers never see a missing key after a success.
                            preference.apply {
                                setString(
                                    key = Constants.Constants.LOAN_CUSTOMER_WORKFLOW_KEY,
                                    value = customerWorkFlowState ?: Constants.Constants.EMPTY_STRING
                                )
                                setInt(
                                    key = Constants.Constants.AUTOPAY_ATTEMPTS_KEY,
                                    value = loanRepaymentModel.current_autopay_attempts ?: 0
                                )
                                setInt(
                                    key = Constants.Constants.AUTOPAY_ATTEMPTS_LIMIT_KEY,
                                    value = loanRepaymentModel.autopay_attempts_limit ?: 0
                                )
                                setString(
                                    key = Constants.Constants.APPLICATION_STATUS,
                                    value = loanRepaymentModel.application_status
                                )
                            }

                            val loanId = loanRepaymentModel.loan_id

                            if (loanId.isNullOrEmpty()) {
                                // The flag is a string compared to "true" ignoring case. A null
                                // value compares as false, so the availability state is requested.
                                if (loanRepaymentModel.upcoming_repayment_available.equals(
                                        "true", ignoreCase = true
                                    )
                                ) {
                                    viewModel.getLoanRepaymentState()
                                } else {
                                    viewModel.getLoanAvailabilityState()
                                }
                            } else {
                                // With a loan id, repayment state is requested when autopay is in
                                // none of the four listed states, the repayment is not
                                // PARTIALLY_PAID and remaining_amounts is not exactly 0.0. A null
                                // amount counts as not zero. Every other case falls back to the
                                // upcoming-repayment flag.
                                if (!loanRepaymentModel.autopay_status.equals(
                                        "TRANSACTION_SUCCESS", ignoreCase = true
                                    ) && !loanRepaymentModel.autopay_status.equals(
                                        "ACTIVE", ignoreCase = true
                                    ) && !loanRepaymentModel.autopay_status.equals(
                                        "AUTOPAY_REGISTERED", ignoreCase = true
                                    ) && !loanRepaymentModel.autopay_status.equals(
                                        "AUTOPAY_ALREADY_EXISTS", ignoreCase = true
                                    ) && !loanRepaymentModel.repayment_status.equals(
                                        "PARTIALLY_PAID", ignoreCase = true
                                    ) && loanRepaymentModel.remaining_amounts?.equals(0.0) != true
                                ) {
                                    viewModel.getLoanRepaymentState()
                                } else {
                                    if (loanRepaymentModel.upcoming_repayment_available.equals(
                                            "true", ignoreCase = true
                                        )
                                    ) {
                                        viewModel.getLoanRepaymentState()
                                    } else {
                                        viewModel.getLoanAvailabilityState()
                                    }
                                }
                            }
                        } ?: run {
                            loadingDialog.dismiss()
                        }
                    }

                    is BaseResult.Error -> {
                        loadingDialog.dismiss()

                        val isExpectedParseError =
                            repaymentResult.ex.message?.contains("Invalid response format") == true

                        // Only error code "3000" or a message containing "Invalid response format"
                        // leads on to a workflow-state request. Every other error shows the
                        // generic dialog.
                        if (repaymentResult.ex.code == "3000" || isExpectedParseError) {
                            viewModel.getCustomerWorkflowState()
                        } else {
                            Log.e("LoanRepayment", "Actual error: ${repaymentResult.ex.message}")
                            showErrorDialog("My-Loan","Unable to process your request at this time. Please try again later or contact support.")
                        }
                    }
                }
            }
        )

        viewModel.getPayInResponse.observe(this@ActivityRepayment, Observer { result ->
            val preference = PreferenceStore(this@ActivityRepayment, 16)

            when (result) {
                is BaseResult.Success -> {
                    // A redirect URL takes priority and opens the web view. Without one, only type
                    // "intent" is handled. A QR string with status ACTIVE starts the status screen
                    // as SUCCEEDED; any other status starts it as PENDING. Without a QR string it
                    // starts as PENDING with an empty qr_string.
                    result.data.let {
                        val redirectUrl = it?.pgWebRedirectUrl
                        val type = it?.type
                        val nativeBody = it?.nativeBody
                        val qrString = nativeBody?.qrString
                        val customerState = it?.status
                        val paymentFailedDate = it?.paymentFailedDate ?: ""
                        val paymentFailedTime = it?.paymentFailedTime ?: ""

                        // Failure date and time are stored only when non-empty, so blank responses
                        // keep the earlier values.
                        if (paymentFailedDate.isNotEmpty()) {
                            preference.setString("paymentFailedDate", paymentFailedDate)
                        }

                        if (paymentFailedTime.isNotEmpty()) {
                            preference.setString("paymentFailedTime", paymentFailedTime)
                        }

                        if (!redirectUrl.isNullOrEmpty()) {
                            val intent = Intent(
                                this@ActivityRepayment, ActivityPaymentWebView::class.java
                            )
                            intent.putExtra("webPageUrl", redirectUrl)
                            // resultLauncher is null after onDestroy, and the launch is then
                            // skipped.
                            resultLauncher?.launch(intent)
                        } else {
                            if (type.equals("intent")) {
                                Log.d("Payment", "ActivityRepayment intent: ")
                                if (!qrString.isNullOrEmpty()) {
                                    if (customerState == "ACTIVE") {
                                        Log.d("Payment", "ActivityRepayment ACTIVE")
                                        val intent = Intent(
                                            this@ActivityRepayment,
                                            ActivityPaymentStatus::class.java
                                        )
                                        intent.putExtra("PAYMENT_STATUS", PaymentStatus.SUCCEEDED)
                                        intent.putExtra("qr_string", qrString)
                                        resultLauncher?.launch(intent)
                                    } else {
                                        Log.d("Payment", "")
                                        val intent = Intent(
                                            this@ActivityRepayment,
                                            ActivityPaymentStatus::class.java
                                        )
                                        intent.putExtra("PAYMENT_STATUS", PaymentStatus.PENDING)
                                        intent.putExtra("qr_string", qrString)
                                        resultLauncher?.launch(intent)
                                    }
                                } else {
                                    val isPaymentMethod = "upi"
                                    if (isPaymentMethod?.equals("upi", true) == true) {
                                        val intent = Intent(
                                            this@ActivityRepayment,
                                            ActivityPaymentStatus::class.java
                                        )
                                        intent.putExtra("PAYMENT_STATUS", PaymentStatus.PENDING)
                                        intent.putExtra("qr_string", "")
                                        resultLauncher?.launch(intent)
                                    }
                                }
                            }
                        }
                    }
                }

                is BaseResult.Error -> {
                    loadingDialog.dismiss()
                    Toast.makeText(
                        this@ActivityRepayment,
                        "Please try again. If the issue continues, contact support",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        })

        // On success the new workflow is stored and repayment details are fetched again, which
        // restarts the routing above. Errors are only logged.
        viewModel.updateCustomerWorkFlowResponse.observe(this@ActivityRepayment, Observer {
            loadingDialog.dismiss()
            if (it is BaseResult.Success) {
                it as BaseResult.Success
                PreferenceStore(this@ActivityRepayment, 16).setString(
                    Constants.Constants.LOAN_CUSTOMER_WORKFLOW_KEY,
                    it.data?.customerWorkFlow ?: Constants.Constants.EMPTY_STRING
                )

                viewModel.getCustomerRepaymentDetails()

            } else if (it is BaseResult.Error) {
                it as BaseResult.Error
                Log.e(ActivityRepayment::class.java.simpleName, it.toString())
            }
        })

        // The isInitialized gate means only the first state response after creation can divert
        // into polling. It does so only when the stored journey was already
        // REPEAT_CUSTOMER_JOURNEY and the server workflow is non-empty and differs from the loaded
        // model's. The stored journey is read here before it is overwritten further down, so the
        // check sees the previous value.
        viewModel.getStateResponse.observe(this@ActivityRepayment, Observer { repaymentResult ->
            val preference = PreferenceStore(this@ActivityRepayment, 16)
            repaymentResult.fold(
                onSuccess = { stateResponse ->
                    loadingDialog.dismiss()

                    val latestCustomerWorkflowState = stateResponse.postData.customerWorkFlow ?: ""

                    // Read both previous and new customer-journey
                    val previousCustomerJourney =
                        preference.getString(PreferenceKeys.CUSTOMER_JOURNEY_TYPE, "")
                    val currentCustomerJourney = stateResponse.customerWorkflowData.customerJourney ?: ""

                    if (!isInitialized && previousCustomerJourney == "REPEAT_CUSTOMER_JOURNEY") {
                        isInitialized = true
                        if (!latestCustomerWorkflowState.equals(
                                loanRepayment?.customer_work_flow,
                                ignoreCase = true
                            ) && latestCustomerWorkflowState.isNotEmpty()
                        ) {
                            preference.setString(
                                key = Constants.LOAN_CUSTOMER_WORKFLOW_KEY,
                                value = latestCustomerWorkflowState
                            )
                            pollUpdateCustomerStatus(latestCustomerWorkflowState)
                            // Returning here skips saving the eligibility and journey values and
                            // skips all navigation below; polling takes over from this point.
                            return@Observer
                        }
                    } else {
                        isInitialized = true
                    }

                    // Store the workflow data
                    preference.setString(
                        PreferenceKeys.REPEAT_ELIGIBLE_AMOUNT,
                        stateResponse.customerWorkflowData.repeatEligibleAmount ?: ""
                    )
                    preference.setBoolean(
                        PreferenceKeys.REPEAT_ELIGIBLE,
                        stateResponse.customerWorkflowData.repeatEligible == true
                    )
                    preference.setString(
                        key = PreferenceKeys.CUSTOMER_JOURNEY_TYPE,
                        value = currentCustomerJourney
                    )

                    // Use currentCustomerJourney only for navigation
                    when {
                        // Branch order matters. The named workflow states are matched first. An
                        // empty errorMessage then leads to the repayment screen. Any other
                        // errorMessage falls to the registered flow.
                        latestCustomerWorkflowState.equals("kyc_pending", true) ->
                            WorkFlowUtils.onKycWorkFlowUtils(
                                this@ActivityRepayment,
                                currentCustomerJourney
                            )

                        latestCustomerWorkflowState.equals("loan_approved", true) ->
                            WorkFlowUtils.onLoanApprovedUtils(
                                this@ActivityRepayment,
                                currentCustomerJourney,
                                authToken.toString()
                            )

                        latestCustomerWorkflowState.equals("node_failure", true) ||
                                latestCustomerWorkflowState.equals(
                                    "loan_initialization_failed", true
                                ) ->
                            WorkFlowUtils.onNodeFailure(this@ActivityRepayment)

                        latestCustomerWorkflowState.equals("kyc_id_rejected", true) ->
                            WorkFlowUtils.onIDKYCRejectedUtils(
                                this@ActivityRepayment, stateResponse.postData.errorMessage
                            )

                        latestCustomerWorkflowState.equals("kyc_name_rejected", true) ->
                            WorkFlowUtils.onNameKycRejectedUtils(
                                this@ActivityRepayment,
                                stateResponse.postData.errorMessage,
                                currentCustomerJourney
                            )

                        latestCustomerWorkflowState.equals("registered", true) ->
                            WorkFlowUtils.onRegisteredWorkFlowUtils(
                                this@ActivityRepayment, currentCustomerJourney
                            )

                        stateResponse.postData.errorMessage.isEmpty() -> {
                            WorkFlowUtils.navigateToLoanRepayment(
                                this@ActivityRepayment,
                                currentCustomerJourney,
                                preference.getInt(PreferenceKeys.ELIGIBLE_AMOUNT).toString(),
                                "",
                                latestCustomerWorkflowState,
                                Constants.AUTHORIZATION,
                                Constants.Constants.EMPTY_STRING
                            )
                        }

                        else -> {
                            // APPLICATION_STATUS is set from the error message only when that
                            // other store has no workflow value. The error dialog for response
                            // code 10 reads APPLICATION_STATUS later.
                            if (PreferenceStore(
                                    this@ActivityRepayment, Constants.XCC_AUTH, true
                                ).getString(Constants.Constants.LOAN_CUSTOMER_WORKFLOW_KEY, "")
                                    .isNullOrEmpty()
                            ) {
                                preference.setString(
                                    Constants.Constants.APPLICATION_STATUS,
                                    stateResponse.postData.errorMessage
                                )
                            }

                            WorkFlowUtils.onRegisteredWorkFlowUtils(
                                this@ActivityRepayment, currentCustomerJourney
                            )
                        }
                    }
                },
                onFailure = {
                    Toast.makeText(
                        this@ActivityRepayment,
                        "Something went wrong!",
                        Toast.LENGTH_SHORT
                    ).show()
                    loadingDialog.dismiss()
                }
            )
        })

        viewModel.updateErrorMessageResponse.observe(this@ActivityRepayment, Observer {
            it.fold(onSuccess = {
                if (it.success) {
                    // The dialog text comes from APPLICATION_STATUS, written by the repayment
                    // success handler and by the state-response fallback.
                    showErrorDialog("Error", errorMessage = PreferenceStore(this@ActivityRepayment, 16).getString(Constants.Constants.APPLICATION_STATUS, ""))
                }
            }, onFailure = {
                Toast.makeText(
                    this@ActivityRepayment, "Something went wrong!", Toast.LENGTH_SHORT
                ).show()
                loadingDialog.dismiss()
            })
        })

        binding.layoutLoanSummaryHeader.setOnClickListener {
            val expanded = binding.layoutLoanSummaryContent.visibility == View.VISIBLE
            if (expanded) {
                binding.layoutLoanSummaryContent.visibility = View.GONE
                binding.ivLoanSummaryChevron.setImageResource(R.drawable.ic_chevron_right)
            } else {
                binding.layoutLoanSummaryContent.visibility = View.VISIBLE
                binding.ivLoanSummaryChevron.setImageResource(R.drawable.ic_chevron_down)
            }
        }

        // Payment starts only once a model with a non-null remaining amount has loaded. A zero
        // amount still proceeds. An expired repayment shows the dialog and sends nothing.
        binding.btnMakePayment.setOnClickListener {
            if (loanRepayment?.remaining_amounts != null) {
                if (loanRepayment?.is_repayment_expired == true) {
                    showErrorDialog("Error", errorMessage = "Invalid Repayment Date")
                }
                else {
                    initiatePayment()
                }
            }
        }

        // Registered during onCreate, because the Activity Result API needs registration before
        // the activity is STARTED. A missing extra gives INITIAL_VALUE (0). Codes 0 or anything
        // other than 1, 5 and 10 send no request.
        resultLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                if (result.resultCode == RESULT_OK) {
                    loadingDialog.show()
                    val responseCode =
                        result.data?.getIntExtra("Success_Pending_response", INITIAL_VALUE) ?: INITIAL_VALUE
                    if (responseCode == 5) {
                        loadingDialog.show()
                        // Code 5 waits 3000 ms before sending the workflow update. Code 1 sends it
                        // at once.
                        Handler(Looper.getMainLooper()).postDelayed({
                            viewModel.updateCustomerWorkFlow(
                                Constants.Constants.EMPTY_STRING
                            )
                        }, 3000)
                    } else if (responseCode == 10) {
                        viewModel.updateErrorMessage()
                    } else if (responseCode == 1) {
                        viewModel.updateCustomerWorkFlow(
                            Constants.Constants.EMPTY_STRING
                        )
                    }
                }
            }
    }

    /**
     * loadingDialog is created in onCreate, so it is initialised here. dialogHolder must be a
     * LazyValue or the cast throws. Its listener is cleared only when the dialog was showing.
     */
    override fun onDestroy() {
        super.onDestroy()
        loanRepayment = null
        resultLauncher = null
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss()
            ((loadingDialog.dialogHolder as LazyValue<*>).value as Dialog?)?.setOnDismissListener(null)
        }
        // Posted on the root view, the gc request runs 100 ms after destruction.
        binding.root.postDelayed({ System.gc() }, 100L)
    }

    /**
     * Runs on every resume, including return from the payment screens, so the loader and the whole
     * fetch chain restart each time. authToken may be null when nothing is stored.
     */
    override fun onResume() {
        super.onResume()
        loadingDialog.show()
        viewModel.getLoanRepaymentDetails(authToken)
    }

    /**
     * Fills every field from the model. Nulls show "-", "₹0", "In Progress" or "0 Month",
     * depending on the field.
     */
    private fun setValues(loanRepaymentModel: LoanRepaymentModel) {
        // Handle first letter + rest of name
        var nextChar = ""
        try {
            // Takes the second character of name; a null name or one shorter than 2 characters
            // leaves it empty. Example: first_name "Asha", name "ASHA K" gives "As".
            nextChar = loanRepaymentModel.name.substring(1, 2)
        } catch (e: Exception) {
            nextChar = ""
        }
        val firstName = loanRepaymentModel.first_name ?: ""
        // first() needs a non-empty first_name; an empty or null one throws here.
        binding.tvUserName.text = "${firstName.first()}${nextChar.lowercase()}"

        val term = loanRepaymentModel.tenure_in_months ?: 0

        // The forecasted date wins over repayment_date; "-" when both are null.
        binding.txtDueDate.text = loanRepaymentModel.forecasted_repayment_date
            ?: loanRepaymentModel.repayment_date ?: "-"

        binding.txtInterestAmount.text = loanRepaymentModel.total_interest_amount?.let { formatCurrency(it) } ?: "-"

        // A null late fee or overdue amount shows "₹0", while null interest or principal shows
        // "-".
        binding.txtLatePaymentFee.text = formatCurrency(loanRepaymentModel.late_payment_fees)

        binding.txtLoanAmount.text = loanRepaymentModel.total_principal_amount?.let { formatCurrency(it) } ?: "-"

        binding.txtLoanId.text = if (loanRepaymentModel.loan_id.isNullOrEmpty()) "-" else loanRepaymentModel.loan_id

        binding.txtLoanStatus.text = loanRepaymentModel.loan_status ?: "In Progress"

        // No plural form: 12 months reads "12 Month".
        binding.txtLoanTenure.text = "$term Month"

        binding.txtOverdueInterestAmount.text = formatCurrency(loanRepaymentModel.overdue_interest_amount)

        binding.txtOverdueText.text = if (loanRepaymentModel.overdue == true) "Overdue" else "On Time"

        binding.txtRepaymentAmount.text = formatCurrency(loanRepaymentModel.remaining_amounts)

        // These copy the already formatted texts, so they must stay after those fields are set.
        binding.txtSummaryRepaymentAmount.text = binding.txtRepaymentAmount.text
        binding.txtSummaryRepaymentDate.text = binding.txtDueDate.text

        // Days remaining
        val isoIst = loanRepaymentModel.repayment_date
        val info = getRelativeRepaymentInfo(isoIst)

        val daysRemaining = getDaysTillRepayment(isoIst)
        val overDue = loanRepaymentModel.overdue
        val daysOverDue = loanRepaymentModel.recent_remainder_days
        // Positive days give "N Days Remaining" and zero gives "Today is Day!". A negative value
        // shows recent_remainder_days when overdue is true; otherwise it shows the relative info
        // text.
        binding.tvDaysRemaining.text = if (daysRemaining > 0) {
            "$daysRemaining Days Remaining"
        } else if (daysRemaining == 0) {
            "Today is Day!"
        } else {
            if (overDue == true) {
                "$daysOverDue Days Over Due"
            } else {
                "$info"
            }
        }
    }

    private fun initiatePayment() {
        loadingDialog.show()
        lifecycleScope.launch {
            val gateway = "hyper"
            val orderCurrency = "INR"

            // The 0.0 fallback is only reached if the model was cleared after the button check.
            // Gateway and currency are fixed.
            viewModel.getPayInDetails(
                amount = loanRepayment?.remaining_amounts ?: 0.0,
                gateway_code = gateway,
                order_currency = orderCurrency,
            )
        }
    }

    /**
     * Polls only when the stored journey is REPEAT_CUSTOMER_JOURNEY. It waits for the first
     * non-null node response, then loops while the workflow still equals either the loaded model's
     * workflow or customerStatus. Each pass resets the view-model state, waits pollingDelayMillis
     * (3000 ms) and takes the next non-null response. There is no attempt limit: the loop ends
     * only on a changed workflow, on the "Repayment Available!" message, or when lifecycleScope is
     * cancelled on destroy.
     */
    private fun pollUpdateCustomerStatus(customerStatus: String) {
        val preference = PreferenceStore(this, 16)
        loadingDialog.show()
        preference.setString(
            Constants.Constants.LOAN_CUSTOMER_WORKFLOW_KEY,
            customerStatus
        )

        val journey = try {
            preference.getString(PreferenceKeys.CUSTOMER_JOURNEY_TYPE,"")
        } catch (e: Exception) {
            ""
        }

        if(journey == "REPEAT_CUSTOMER_JOURNEY"){

            lifecycleScope.launch {

                var dataList = viewModel.getNodeResponse.filterNotNull().first()
                var pollingResponse = dataList

                while (pollingResponse.customerWorkFlow.equals(
                        loanRepayment?.customer_work_flow, ignoreCase = true
                    ) || pollingResponse.customerWorkFlow.equals(
                        customerStatus, ignoreCase = true
                    )
                ) {
                    viewModel.resetState()
                    delay(pollingDelayMillis)

                    dataList = viewModel.getNodeResponse.filterNotNull().first()
                    pollingResponse = dataList

                    if (!pollingResponse.customerWorkFlow.equals(
                            loanRepayment?.customer_work_flow, ignoreCase = true
                        ) && !pollingResponse.customerWorkFlow.equals(
                            customerStatus, ignoreCase = true
                        )
                    ) {
                        viewModel.resetState()
                        break
                    }
                    else {
                        // The message must match exactly, case included. On a match the workflow
                        // update is sent and the loop exits even though the status has not
                        // changed.
                        if (pollingResponse.errorMessage == "Repayment Available!") {
                            viewModel.updateCustomerWorkFlow(pollingResponse.customerWorkFlow)
                            break
                        }
                    }
                }

                // Routing uses the last response taken. All comparisons here ignore case except
                // "LOAN_NODE_FAILURE", which must match exactly. "loan_approved" navigates only
                // when errorMessage is empty.
                if(dataList.customerWorkFlow.equals("loan_available",true)){
                    loadingDialog.dismiss()
                } else if(dataList.customerWorkFlow.equals("repeat_enabled",true)){
                    viewModel.getNodeResponse.filterNotNull().first().let {
                        it
                    }
                }
                else if(dataList.customerWorkFlow.equals("registered", true) || dataList.customerWorkFlow.equals("LOAN_NODE_FAILURE")){
                    WorkFlowUtils.onKycWorkFlowUtils(this@ActivityRepayment, dataList.customerJourney)
                }
                else if(dataList.customerWorkFlow.equals("KYC_ID_REJECTED", true)){
                    WorkFlowUtils.onIDKYCRejectedUtils(this@ActivityRepayment, dataList.errorMessage)
                }
                else if(dataList.customerWorkFlow.equals(
                        "loan_approved", true
                    ) && dataList.errorMessage.isEmpty()
                ){
                    WorkFlowUtils.onLoanApprovedUtils(this@ActivityRepayment, dataList.customerJourney, authToken.toString())
                }
            }
        }
        else {
            loadingDialog.dismiss()
            lifecycleScope.launch {
                viewModel.getNodeResponse.filterNotNull().first().let {
                    it
                }
            }
        }
    }

    /**
     * Runs in lifecycleScope, so it runs only while the activity is alive and always dismisses the
     * loader before showing the dialog.
     */
    private fun showErrorDialog(title: String, errorMessage: String) {
        lifecycleScope.launch {
            loadingDialog.dismiss()
            CustomUIUtils.showCommonErrorDialog(
                context = this@ActivityRepayment,
                activity = this@ActivityRepayment,
                errorTitle = title,
                errorMessage = errorMessage,
                lCInit = false,
                replaceWorkflow = false,
                onCheckNowClick = {}
            )
        }
    }

    companion object {
        @JvmField
        val INITIAL_VALUE = 0

        /**
         * Whole amounts drop decimals: 1500.0 gives "₹1,500", and 1500.5 gives "₹1,500.50".
         * Grouping follows the default locale, for example "₹1.500" under German, and uses groups
         * of three digits, so 150000.0 gives "₹150,000".
         */
        @JvmStatic
        fun formatCurrency(amount: Double?): String {
            if (amount == null) return "₹0"
            return if (amount % 1.0 == 0.0) {
                String.format(Locale.getDefault(), "₹%,d", amount.toLong())
            } else {
                String.format(Locale.getDefault(), "₹%,.2f", amount)
            }
        }
    }

    /**
     * Public with a single View parameter, the signature that android:onClick handlers in layout
     * XML require.
     */
    fun onClickProfile(v: View) {
        startActivity(Intent(this, ActivityProfile::class.java))
    }
}
