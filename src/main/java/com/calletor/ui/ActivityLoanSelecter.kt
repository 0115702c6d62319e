/*
 * Shows the first loan offer of a KYC payload, passed as a JSON "data" extra, and lets the user
 * accept it. onCreate binds the layout by hand and wires LiveData observers on
 * LoanSummaryViewModel. It also reads the consent text and URLs from PreferenceStore, then fills
 * the amount, tenure, interest, disbursal, EMI and date fields from the parsed offer. Acceptance
 * runs through redirecttobank: once the consent box is ticked, it sets isProcessing, builds a
 * LoanSummaryRequest with the top-level buildLoanSummaryRequest and asks the view model to accept.
 * The isProcessing flag, set only there, gates the inline acceptance, KFA and sanction-letter
 * observers, so their results before a submission do nothing.
 */
package com.calletor.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.addCallback
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.widget.NestedScrollView
import androidx.viewbinding.ViewBindings
import com.calletor.R
import com.calletor.models.KYCData
import com.calletor.models.LoanDetails
import com.calletor.models.LoanOfferAccepted
import com.calletor.models.LoanSummaryRequest
import com.calletor.models.SelectedLoanOffer
import com.calletor.models.Tenure
import com.calletor.viewmodel.LoanSummaryViewModel
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import com.alvatia.public_classes.highlightMatches
import com.alvatia.public_classes.ClickableItem
import com.alvatia.public_classes.LoanSelecterCallback
import com.alvatia.public_classes.LoanSelecterClickHandler
import androidx.lifecycle.Observer
import com.alvatia.public_classes.LoadingDialog
import com.alvatia.public_classes.PreferenceStore
import com.alvatia.public_classes.ViewHolderBinding
import com.alvatia.public_classes.SuccessState
import com.alvatia.public_classes.ErrorState
import com.alvatia.public_classes.Resource
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class ActivityLoanSelecter : Hilt_ActivityLoanSelecter() {

    lateinit var binding: ViewHolderBinding
    /**
     * Taken from the first offer's loanTenure; null or zero selects the day-based layout in
     * onCreate.
     */
    private var selectedTenureMonths: Int? = null
    /**
     * Raw JSON from the "data" extra, kept as text so it can be forwarded unchanged to
     * ActivityLoanSummary and reparsed by buildLoanSummaryRequest.
     */
    private var kycDataJson: String? = null
    val viewModel: LoanSummaryViewModel by viewModels()
    /**
     * Set to true only in redirecttobank and never set back to false in this class, so after the
     * first submission attempt, the gated observers act on every later result.
     */
    var isProcessing = false
    var timeoutMillis: Long = 3000


    lateinit var loadingDialog: LoadingDialog
    /**
     * Read from preferences in onCreate; redirecttobank calls the acceptance endpoint only when
     * this is non-null.
     */
    var authToken: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = true

        // Inflated with no parent and not attached; setContentView later attaches it as the window
        // content.
        val view = layoutInflater.inflate(R.layout.activity_loan_selection_screen, null, false)
        // Looks up every view of the layout; the first missing one fails with its resource name
        var missingId = R.id.EmiLabel
        // Each lookup first stores its id in missingId and then returns null from the labelled
        // block when the view is absent, so at the throw, missingId names the first view that
        // failed. Views fetched without a val are only checked for presence and then discarded.
        binding = run lookup@{
            val emiLabel = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@lookup null
            missingId = R.id.bottomContainer
            val bottomContainer = ViewBindings.findChildViewById<LinearLayout>(view, missingId) ?: return@lookup null
            missingId = R.id.btnExpand
            val btnExpand = ViewBindings.findChildViewById<ImageButton>(view, missingId) ?: return@lookup null
            missingId = R.id.cbConsent
            val cbConsent = ViewBindings.findChildViewById<CheckBox>(view, missingId) ?: return@lookup null
            missingId = R.id.confirmAndVerifyBank
            val confirmAndVerifyBank =
                ViewBindings.findChildViewById<AppCompatButton>(view, missingId) ?: return@lookup null
            missingId = R.id.envelopeCardContent
            ViewBindings.findChildViewById<LinearLayout>(view, missingId) ?: return@lookup null
            missingId = R.id.envelopeContainer
            ViewBindings.findChildViewById<ConstraintLayout>(view, missingId) ?: return@lookup null
            missingId = R.id.expandDividerContainer
            ViewBindings.findChildViewById<FrameLayout>(view, missingId) ?: return@lookup null
            missingId = R.id.expandableLayout
            val expandableLayout = ViewBindings.findChildViewById<LinearLayout>(view, missingId) ?: return@lookup null
            missingId = R.id.innerLayout
            val innerLayout = ViewBindings.findChildViewById<ConstraintLayout>(view, missingId) ?: return@lookup null
            missingId = R.id.ivEnvelope
            ViewBindings.findChildViewById<ImageView>(view, missingId) ?: return@lookup null
            // The inflated root itself must be a ConstraintLayout; otherwise the cast throws
            // ClassCastException rather than the missing-view error.
            val main = view as ConstraintLayout
            missingId = R.id.middleScrollView
            ViewBindings.findChildViewById<NestedScrollView>(view, missingId) ?: return@lookup null
            missingId = R.id.relativeLayout
            ViewBindings.findChildViewById<RelativeLayout>(view, missingId) ?: return@lookup null
            missingId = R.id.topBackground
            ViewBindings.findChildViewById<View>(view, missingId) ?: return@lookup null
            missingId = R.id.tvAmount
            val tvAmount = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@lookup null
            missingId = R.id.tvApprovedLimitLabel
            ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@lookup null
            missingId = R.id.tvApprovedSubLabel
            ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@lookup null
            missingId = R.id.tvDuration
            val tvDuration = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@lookup null
            missingId = R.id.tvLoanTenureLabel
            ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@lookup null
            missingId = R.id.txtApprovedAmount
            val txtApprovedAmount = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@lookup null
            missingId = R.id.txtDisAmount
            val txtDisAmount = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@lookup null
            missingId = R.id.txtDisbursalAmount
            ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@lookup null
            missingId = R.id.txtKFA
            val txtKFA = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@lookup null
            missingId = R.id.txtPaymentMode
            val txtPaymentMode = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@lookup null
            missingId = R.id.txtRepaymentDate
            val txtRepaymentDate = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@lookup null
            missingId = R.id.txtRepaymentDateText
            val txtRepaymentDateText = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@lookup null
            missingId = R.id.txtRepaypaymentText
            val txtRepaypaymentText = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@lookup null
            missingId = R.id.txtRepaypaymentamount
            ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@lookup null
            missingId = R.id.txtSansionLetter
            val txtSansionLetter = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@lookup null
            missingId = R.id.viewSummaryCharges
            ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@lookup null
            ViewHolderBinding(
                main, emiLabel, bottomContainer, btnExpand, cbConsent, confirmAndVerifyBank,
                expandableLayout, innerLayout, main, tvAmount, tvDuration, txtApprovedAmount,
                txtDisAmount, txtKFA, txtPaymentMode, txtRepaymentDate, txtRepaymentDateText,
                txtRepaypaymentText, txtSansionLetter
            )
        } ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
        // binding.rootView is used both as the content view and as the Snackbar anchor in
        // redirecttobank.
        setContentView(binding.rootView)

        // With edge-to-edge enabled, content draws under the system bars; padding the root by
        // their insets keeps it visible, and returning insets unchanged still passes them to the
        // children.
        ViewCompat.setOnApplyWindowInsetsListener(binding.rootView) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        // An enabled callback with an empty body takes every back press, so system back does
        // nothing on this screen.
        onBackPressedDispatcher.addCallback(this) {

        }


        PreferenceStore(this, 16).getString("google_advertising_id")
        loadingDialog = LoadingDialog(this)
        authToken = PreferenceStore(this, 16).getString("xcc-auth")


        // Values that are not a String are ignored; a String is opened with ACTION_VIEW by
        // whatever app handles that URI.
        viewModel.openUrl.observe(this) { result ->
            val url = result as? String ?: return@observe
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        }

        // This observer and the next only log successful results; other states are not acted on.
        viewModel.getStateResponse.observe(this) { result ->
            if (result is SuccessState<*>) {
                    Log.d("LoanState", "State: ${result.value}")
            }
        }

        viewModel.updateErrorMessageResponse.observe(this) { result ->
            if (result is SuccessState<*>) {
                    Log.d("ErrorMessage", "Success: ${result.value}")
            }
        }

        // Does nothing until redirecttobank has set isProcessing. Results that are neither success
        // nor error leave the loading dialog showing, and an error dismisses it and re-enables the
        // action button for a retry.
        viewModel.initiateAcceptanceResponse.observe(this) { result ->
            if (isProcessing) {
                loadingDialog.show()
                if (result is SuccessState<*>) {
                        startActivity(Intent(this, DashboardActivity::class.java)) // the accepted offer has moved the state on; the dashboard fetches it and opens the next step
                        finish()
                } else if (result is ErrorState) {

                        binding.actionButton.isEnabled = true
                        loadingDialog.dismiss()
                }

            }
        }

        // Only an ErrorState obtained through getContentIfNotHandled re-enables the button; a
        // value that is not a Resource yields null and is skipped.
        viewModel.initiateKFAResponse.observe(this) { result ->
            if (isProcessing) {

                if ((result as? Resource<*>)?.getContentIfNotHandled() is ErrorState) {

                        binding.actionButton.isEnabled = true

                }
            }
        }

        // The same LiveData gets a second observer, LoanSelecterCallback, at the end of onCreate;
        // this one only re-enables the button on an error once isProcessing is set.
        viewModel.initiateSansionLetterResponse.observe(this) { result ->
            if (isProcessing) {

                if ((result as? Resource<*>)?.getContentIfNotHandled() is ErrorState) {

                        binding.actionButton.isEnabled = true

                }
            }
        }
        val preferenceStore=PreferenceStore(this, 16)
        // The consent text comes from stored display data; the two link labels below are local
        // string resources, and highlightMatches receives both with the action each should run.
        val acceptance = preferenceStore.getConsentText("LOAN_OFFER", "LOAN_OFFER_ACCEPTANCE") ?: ""
        val termsUrl = preferenceStore.getDisplayValue("LOAN_OFFER", "TERMS_CONDITIONS_URL").orEmpty()
        val privacyUrl = preferenceStore.getDisplayValue("LOAN_OFFER", "LENDER_PRIVACY_POLICY_URL").orEmpty()

        val termsText = getString(R.string.tnc_loan)
        val privacyText = getString(R.string.tnc_loan_selector)

        (binding.checkBox as CheckBox).highlightMatches(
            acceptance,
            listOf(
                ClickableItem(
                    text = termsText,
                    color = getColor(R.color.colorSecondary),
                    action = { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(termsUrl))) }
                ),
                ClickableItem(
                    text = privacyText,
                    color = getColor(R.color.colorSecondary),
                    action = { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(privacyUrl))) }
                )
            )
        )

        // Without this extra, no offer fields are filled and the close button acts as back instead
        // of toggling its icon.
        kycDataJson = intent.getStringExtra("data")
        val json = kycDataJson
        if (json != null) {
            val kycData = Gson().fromJson(json, KYCData::class.java)

            // Only the first product offer is shown; a missing list, entry or amount prints "₹0".
            val loanOfferAmount = kycData
                .productLoanOffers
                ?.getOrNull(0)
                ?.loanAmount

            val formattedAmount = loanOfferAmount?.let {
                "₹$it"
            } ?: "₹0"

            binding.detailView.text = formattedAmount


            // Months and days come from the same first offer; months decide the layout below.
            selectedTenureMonths = kycData
                .productLoanOffers
                ?.getOrNull(0)
                ?.offers
                ?.getOrNull(0)
                ?.loanTenure
                ?.months

            val selectedTenureDays = kycData
                .productLoanOffers
                ?.getOrNull(0)
                ?.offers
                ?.getOrNull(0)
                ?.loanTenure
                ?.days
            // For example, months 6 shows "6 Months" with the EMI labels, while months null or 0
            // with days 30 shows "30 Days" with the one-time labels.
            if ((selectedTenureMonths ?: 0) > 0) {
                // Show months
                binding.messageView.text = "${kycData.productLoanOffers?.getOrNull(0)?.offers?.getOrNull(0)?.loanTenure?.months} Months"

                binding.titleView.text = resources.getString(R.string.repayment_amount)

                binding.hintView.text =
                    resources.getString(R.string.emi_payment)

                // The month layout sums interest over every schedule; for example, 120.0 and 80.5
                // give "₹200.50".
                val totalInterest = kycData
                    .productLoanOffers
                    ?.getOrNull(0)
                    ?.offers
                    ?.getOrNull(0)
                    ?.amortizationSchedules
                    ?.sumOf { it.interest }

                // %.2f uses the default locale, so the decimal separator follows the device
                // settings.
                val formattedInterest = "₹${String.format("%.2f", totalInterest ?: 0.0)}"

                (binding.badgeView as TextView).text = formattedInterest


                (binding.noteView as TextView).text =
                    resources.getString(R.string.next_repayment_date)


            } else {

                binding.messageView.text = "${kycData.productLoanOffers?.getOrNull(0)?.offers?.getOrNull(0)?.loanTenure?.days} Days"

                binding.titleView.text =
                    resources.getString(R.string.repayment_amount)


                binding.hintView.text =
                    resources.getString(R.string.onetime_payment)

                // The day layout has a single repayment, so only the first schedule's interest is
                // shown.
                val totalInterest = kycData
                    .productLoanOffers
                    ?.getOrNull(0)
                    ?.offers
                    ?.getOrNull(0)
                    ?.amortizationSchedules
                    ?.getOrNull(0)
                    ?.interest

                val formattedInterest = "₹${String.format("%.2f", totalInterest ?: 0.0)}"

                (binding.badgeView as TextView).text = formattedInterest




                (binding.noteView as TextView).text =
                    resources.getString(R.string.repayment_date)


            }



            // Disbursable amount of the first offer, shown as-is after the rupee sign; absent
            // values show "₹0".
            val loanOfferAmount1 = kycData
                .productLoanOffers
                ?.getOrNull(0)
                ?.offers
                ?.getOrNull(0)
                ?.amountDisbursable?:0

            binding.footerView.text = "₹$loanOfferAmount1"

            // The first schedule's endDate is expected as yyyy-MM-dd text; a missing date leaves
            // the field empty.
            val FromDate = kycData
                .productLoanOffers
                ?.getOrNull(0)
                ?.offers
                ?.getOrNull(0)
                ?.amortizationSchedules
                ?.getOrNull(0)
                ?.endDate?.toString()

            // The parser reads yyyy-MM-dd and the output reorders it to dd-MM-yyyy; both use the
            // device's default locale.
            val sdf = java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.getDefault())
            val outputSdf = java.text.SimpleDateFormat("dd-MM-yyyy", java.util.Locale.getDefault())

            val date = FromDate?.let { sdf.parse(it) }

            (binding.dividerView as TextView).text = date?.let { outputSdf.format(it) } ?: ""

            // Only the first schedule's emi is displayed, while buildLoanSummaryRequest sends the
            // sum over all schedules.
            val emiAmount = kycData
                .productLoanOffers
                ?.getOrNull(0)
                ?.offers
                ?.getOrNull(0)
                ?.amortizationSchedules
                ?.getOrNull(0)
                ?.emi?:0
            binding.subtitleView.text = "₹$emiAmount"


            (binding.closeButton as ImageButton).setOnClickListener {
                (binding.closeButton as ImageButton).setImageResource(
                    if ((binding.closeButton as ImageButton).tag == true) R.drawable.ic_arrow_up
                    else R.drawable.ic_arrow_down
                )
                (binding.closeButton as ImageButton).tag = (binding.closeButton as ImageButton).tag != true
            }
        }

        // Only reached when no "data" extra was passed; this click listener then hands the press
        // to the back dispatcher.
        if (json == null) (binding.closeButton as ImageButton).setOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }

        // Same navigation as redirecttosummary: the unchanged JSON is forwarded so the summary
        // screen can parse it itself.
        binding.extraView.setOnClickListener {
            val intent = Intent(this, ActivityLoanSummary::class.java)
            intent.putExtra("data", kycDataJson)
            startActivity(intent)
        }
        // The sanction letter is fetched here and opens in the PDF screen.
        (binding.counterView as TextView).setOnClickListener(LoanSelecterClickHandler(this, 2))
        // Registered in addition to the observer above, so each value posted to
        // initiateSansionLetterResponse reaches both.
        viewModel.initiateSansionLetterResponse.observe(this, Observer<Any?>(LoanSelecterCallback(this, 2)::invoke))

    }

    override fun onDestroy() {
        // Dismissing here keeps a showing dialog from outliving the destroyed activity window.
        loadingDialog.dismiss()
        super.onDestroy()
    }



    /**
     * The View parameter is never read; the method works only from binding and kycDataJson.
     */
    fun redirecttobank(view: View){

        // Stops before any state change when consent is unchecked, so isProcessing stays false and
        // no request is built.
        if (!(binding.checkBox as CheckBox).isChecked) {
            val message = resources.getString(R.string.check_box_confirmation)
            Snackbar.make(binding.rootView, message, Snackbar.LENGTH_SHORT).show()
            return
        }
        // Order matters: the flag is set before the call so the acceptance observer handles the
        // response, and the button is disabled to block a second submission.
        isProcessing = true
        binding.actionButton.isEnabled = false
        loadingDialog.show()
        val request: LoanSummaryRequest? = buildLoanSummaryRequest(kycDataJson)
        // A payload without a product offer, offer or schedule gives no request; the UI is
        // restored without calling the view model.
        if (request == null) {
                binding.actionButton.isEnabled = true
                loadingDialog.dismiss()

            return
        } else {

            authToken?.let {
                viewModel.initiateAcceptanceLetter(it, request)
            }
        }
    }

    /** The request for this screen's offer; the KFA and sanction-letter buttons send it. */
    fun buildLoanSummaryRequest(): LoanSummaryRequest? = com.calletor.ui.buildLoanSummaryRequest(kycDataJson)

    /**
     * Starts ActivityLoanSummary with the same raw JSON; this screen stays in the back stack.
     */
    fun redirecttosummary(view: View) {
        val intent = Intent(this, ActivityLoanSummary::class.java)
        intent.putExtra("data", kycDataJson)
        startActivity(intent)
    }


}

/**
 * Builds the acceptance request from the first product offer, its first offer and its schedules.
 * It returns null when the JSON is null or any of the first product offer, its first offer or that
 * offer's first schedule is absent.
 */
internal fun buildLoanSummaryRequest(kycDataJson: String?): LoanSummaryRequest? {
    // Gson returns null for a null JSON string, which the elvis turns into a null request.
    val kycData = Gson().fromJson(kycDataJson, KYCData::class.java) ?: return null
    val productLoanOffer = kycData.productLoanOffers?.firstOrNull() ?: return null
    val loanOffer = productLoanOffer.offers.firstOrNull() ?: return null
    val amortization = loanOffer.amortizationSchedules.firstOrNull() ?: return null

    // Adds every schedule's emi; for example, three schedules of 500.0 give emiAmount 1500.0 with
    // numberOfInstallments 3.
    var totalEmi = 0.0
    loanOffer.amortizationSchedules.forEach {
        totalEmi += it.emi
    }

    // Both days and months are sent as stored, whichever one the screen displayed.
    val selectedLoanOffer = SelectedLoanOffer(
        loanAmount = productLoanOffer.loanAmount,
        tenure = Tenure(
            days = loanOffer.loanTenure.days,
            months = loanOffer.loanTenure.months
        ),
        productCode = productLoanOffer.productCode
    )

    val loanOfferAccepted = LoanOfferAccepted(selectedLoanOffer = selectedLoanOffer)

    // Due dates keep the schedule order, while interest is taken from the first schedule only.
    val loanDetails = LoanDetails(
        amountDisbursable = loanOffer.amountDisbursable.toDouble(),
        emiAmount = totalEmi,
        dueDates = loanOffer.amortizationSchedules.map { it.endDate },
        interest = amortization.interest,
        processingFee = loanOffer.feeDetails.processingFee.amount,
        numberOfInstallments = loanOffer.amortizationSchedules.size,
        interestRate = loanOffer.interestRateDetails.interestRate.toDouble()
    )

    return LoanSummaryRequest(
        loanOfferAccepted = loanOfferAccepted,
        loanDetails = loanDetails
    )


}
