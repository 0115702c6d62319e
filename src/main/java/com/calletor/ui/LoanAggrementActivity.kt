/*
 * Shows a loan agreement screen, then collects a four-digit OTP in a bottom sheet to confirm
 * disbursal. onCreate looks up every required view in order and builds LoanAgreementBinding. It
 * then fills the loan figures from a KYCData JSON passed in the intent's "data" extra, applies
 * display texts from PreferenceStore, and registers four LiveData observers and the click
 * handlers. requestOtp checks connectivity and asks the view model for an OTP using the stored
 * auth token. showOtpSheet builds the sheet once and keeps it in dialog2 and otpFields for reuse,
 * and the sheet's digit fields drive updateConfirmButton through readOtpInput. onDestroy cancels
 * the coroutine scope and the timer and dismisses the dialogs.
 */
package com.calletor.ui

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.WindowInsetsCompat

import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView

import com.calletor.R
import com.calletor.models.KYCData
import com.calletor.viewmodel.LoanAggrementViewModel
import com.google.android.material.button.MaterialButton
import com.google.gson.Gson
import com.alvatia.public_classes.Api30InsetsController
import com.alvatia.public_classes.Api35InsetsController
import com.alvatia.public_classes.BaseInsetsController
import com.alvatia.public_classes.ClickListener
import com.alvatia.public_classes.DecorViewWrapper
import com.alvatia.public_classes.EdgeToEdgeHelper
import com.alvatia.public_classes.ErrorLog
import com.alvatia.public_classes.LoadingDialog
import com.alvatia.public_classes.LoanAggrementBinding
import com.alvatia.public_classes.LoanAgreementBinding
import com.alvatia.public_classes.LoanAgreementCallback
import com.google.android.material.bottomsheet.BottomSheetDialog as LoanAgreementDialog
import com.google.android.material.snackbar.Snackbar as MessageBar
import com.alvatia.public_classes.PreferenceStore
import androidx.core.view.ViewCompat as ViewCompatHelper
import com.alvatia.public_classes.ViewLookup

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import androidx.lifecycle.Observer
import com.alvatia.public_classes.BackPressHelper
import com.alvatia.public_classes.BackspaceFocusListener
import com.alvatia.public_classes.ClickHandler2
import com.alvatia.public_classes.OtpTextWatcher
import androidx.core.widget.doAfterTextChanged

/**
 * Uses an activity-scoped view model together with its own coroutine scope, and both stay alive
 * for the activity's lifetime.
 */
class LoanAggrementActivity : Hilt_LoanAggrementActivity() {

    companion object {
        /**
         * Used as the flag for the send-OTP ClickListener and as the index of the repayment
         * schedule entry that is shown.
         */
        const val initialFlag = 0

        @JvmStatic
        fun readOtpInput(an1: LoanAggrementBinding): String{
            val textA: Editable? = (an1.otpDigit1 as EditText).getText()
            val textAsString1 = textA.toString()
            val textB: Editable? = (an1.otpDigit2 as EditText).getText()
            val textAsString: String = textB.toString()
            val textC: Editable? = (an1.otpDigit3 as EditText).getText()
            val textAsString2: String = textC.toString()
            val textD: Editable? = (an1.otpDigit4 as EditText).getText()
            return "${textAsString1}${textAsString}${textAsString2}${textD.toString()}".trim()
        }
    }

    val viewModel by viewModels<LoanAggrementViewModel>()
    /**
     * Runs on the main dispatcher with a SupervisorJob, so one failing child coroutine does not
     * cancel its siblings. It is cancelled in onDestroy.
     */
    val activityScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    /** The same scope, under the name the OTP confirm tap launches the signing in. */
    val coroutineScope: CoroutineScope get() = activityScope
    /**
     * Assigned in onCreate only after every required view was found. Its root is the content view
     * and the snackbar anchor.
     */
    lateinit var binding: LoanAgreementBinding
    /**
     * Raw JSON from the intent's "data" extra, parsed into KYCData in onCreate.
     */
    var dataJson: String? = null
    var authToken: String? = null
    /**
     * Cancelled in onDestroy when it has been set.
     */
    var countDownTimer: CountDownTimer? = null
    lateinit var loadingDialog: LoadingDialog
    var pollIntervalMillis = 3000L
    /**
     * Created lazily by showOtpSheet and reused on later calls. It is dismissed in onDestroy.
     */
    var dialog2: LoanAgreementDialog? = null
    /**
     * Binding for the OTP sheet, set in the same block that creates dialog2.
     */
    var otpFields: LoanAggrementBinding? = null
    /**
     * Once this is true, updateConfirmButton keeps the confirm label even while fewer than four
     * digits are entered.
     */
    var otpSent = false


    /**
     * finishAffinity finishes this activity and every activity below it in the same task, instead
     * of returning to the previous screen.
     */
    fun onClickBack(view: View) {
        finishAffinity()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Edge-to-edge mode and the status bar appearance are set before inflation here. The
        // insets listener is attached only after setContentView.
        EdgeToEdgeHelper.enable(this)

        val window = this.getWindow()
        val wrapper = DecorViewWrapper(window.getDecorView())
        val insetsController = if (Build.VERSION.SDK_INT >= 35) Api35InsetsController(window, wrapper) else if (Build.VERSION.SDK_INT >= 30) Api30InsetsController(window, wrapper) else BaseInsetsController(window, wrapper)
        insetsController.setAppearanceLightStatusBars(true)

        val layoutInflater: LayoutInflater = this.getLayoutInflater()
        // Inflated without a parent and cast straight to ConstraintLayout, so the layout's root
        // must be one.
        val inflate: Any? = layoutInflater.inflate(R.layout.loan_agreement_activity, null as ViewGroup?, false)
        val root: ConstraintLayout = inflate as ConstraintLayout

        // Uses the same missing-view pattern: missingId is advanced before each lookup so the
        // failure message names the first absent view. Example: if every view up to scrollView
        // exists but tvApprovedLimit does not, missingId stays R.id.tvApprovedLimit.
        var missingId: Int = R.id.bottomConsentContainer
        val bottomConsentContainer = ViewLookup.findChildViewById(root, R.id.bottomConsentContainer) as LinearLayout?
        if (bottomConsentContainer != null) {
            missingId = R.id.btnBack
            val btnBack = ViewLookup.findChildViewById(root, R.id.btnBack) as ImageButton?
            if (btnBack != null) {
                missingId = R.id.btnSendOTP
                val btnSendOTP = ViewLookup.findChildViewById(root, R.id.btnSendOTP) as MaterialButton?
                if (btnSendOTP != null) {
                    missingId = R.id.checkboxConfirm
                    val checkboxConfirm = ViewLookup.findChildViewById(root, R.id.checkboxConfirm) as CheckBox?
                    if (checkboxConfirm != null) {
                        missingId = R.id.contentContainer
                        val contentContainer = ViewLookup.findChildViewById(root, R.id.contentContainer) as ConstraintLayout?
                        if (contentContainer != null) {
                            missingId = R.id.lblLendingPartner
                            val lblLendingPartner = ViewLookup.findChildViewById(root, R.id.lblLendingPartner) as TextView?
                            if (lblLendingPartner != null) {
                                missingId = R.id.loanCard
                                val loanCard = ViewLookup.findChildViewById(root, R.id.loanCard) as LinearLayout?
                                if (loanCard != null) {
                                    missingId = R.id.scrollView
                                    val scrollView = ViewLookup.findChildViewById(root, R.id.scrollView) as NestedScrollView?
                                    if (scrollView != null) {
                                        missingId = R.id.tvApprovedLimit
                                        val tvApprovedLimit = ViewLookup.findChildViewById(root, R.id.tvApprovedLimit) as TextView?
                                        if (tvApprovedLimit != null) {
                                            missingId = R.id.tvApprovedLimitLabel
                                            val tvApprovedLimitLabel = ViewLookup.findChildViewById(root, R.id.tvApprovedLimitLabel) as TextView?
                                            if (tvApprovedLimitLabel != null) {
                                                missingId = R.id.txtAmountToBeCredit
                                                val txtAmountToBeCredit = ViewLookup.findChildViewById(root, R.id.txtAmountToBeCredit) as TextView?
                                                if (txtAmountToBeCredit != null) {
                                                    missingId = R.id.txtConsentText
                                                    val txtConsentText = ViewLookup.findChildViewById(root, R.id.txtConsentText) as TextView?
                                                    if (txtConsentText != null) {
                                                        missingId = R.id.txtLoanAmount
                                                        val txtLoanAmount = ViewLookup.findChildViewById(root, R.id.txtLoanAmount) as TextView?
                                                        if (txtLoanAmount != null) {
                                                            missingId = R.id.txtRepaymentAmount
                                                            val txtRepaymentAmount = ViewLookup.findChildViewById(root, R.id.txtRepaymentAmount) as TextView?
                                                            if (txtRepaymentAmount != null) {
                                                                missingId = R.id.txtRepaymentDate
                                                                val txtRepaymentDate = ViewLookup.findChildViewById(root, R.id.txtRepaymentDate) as TextView?
                                                                if (txtRepaymentDate != null) {
                                                                    missingId = R.id.txtTnC
                                                                    val txtTnC = ViewLookup.findChildViewById(root, R.id.txtTnC) as TextView?
                                                                    if (txtTnC != null) {
                                                                        // Only some of the checked views go into the
                                                                        // binding. btnBack, contentContainer,
                                                                        // lblLendingPartner, loanCard and scrollView must
                                                                        // exist, but they are not stored.
                                                                        val gq = LoanAgreementBinding(0)
                                                                        gq.root = root
                                                                        gq.bottomConsentContainer = bottomConsentContainer
                                                                        gq.btnSendOTP = btnSendOTP
                                                                        gq.checkboxConfirm = checkboxConfirm
                                                                        gq.tvApprovedLimit = tvApprovedLimit
                                                                        gq.tvApprovedLimitLabel = tvApprovedLimitLabel
                                                                        gq.txtAmountToBeCredit = txtAmountToBeCredit
                                                                        gq.txtConsentText = txtConsentText
                                                                        gq.txtLoanAmount = txtLoanAmount
                                                                        gq.txtRepaymentAmount = txtRepaymentAmount
                                                                        gq.txtRepaymentDate = txtRepaymentDate
                                                                        gq.txtTnC = txtTnC
                                                                        binding = gq
                                                                        val preferenceStore = PreferenceStore(this, 16)
                                                                        // requestOtp calls generateOTP only when this token
                                                                        // is non-null.
                                                                        authToken = preferenceStore.getString("xcc-auth")
                                                                        PreferenceStore(this, 16).getString("google_advertising_id")
                                                                        setContentView(binding.root as ConstraintLayout)
                                                                        ViewCompatHelper.setOnApplyWindowInsetsListener(binding.root as ConstraintLayout) { v, insets ->
                                                                            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                                                                            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
                                                                            insets
                                                                        }
                                                                        // Back presses go to LoanAgreementCallback with flag
                                                                        // 1.
                                                                        BackPressHelper.addCallback(onBackPressedDispatcher, this, LoanAgreementCallback(this, 1))
                                                                        loadingDialog = LoadingDialog(this)
                                                                        // Without this extra, the amount and date fields
                                                                        // keep their layout text.
                                                                        val jsonType: String? = this.intent.getStringExtra("data")
                                                                        dataJson = jsonType


                                                                        if (dataJson != null) {
                                                                            // Parsing and formatting share one try block.
                                                                            // Malformed JSON or an unparsable date is printed
                                                                            // and skipped, and any field already set stays as it
                                                                            // is. Example: if the three amounts are set and the
                                                                            // date then fails to parse, the amounts stay shown
                                                                            // and the date field keeps its layout text.
                                                                            try {
                                                                                val gson: Gson = Gson()
                                                                                val classOfT: Class<KYCData> = KYCData::class.java
                                                                                val data: KYCData = gson.fromJson(dataJson, classOfT)

                                                                                (binding.txtLoanAmount as TextView).text = "₹${data.loanAmount}"

                                                                                (binding.txtAmountToBeCredit as TextView).text = "₹${data.disbursementAmount}"
                                                                                (binding.txtRepaymentAmount as TextView).text = "₹${data.repaymentAmount}"

                                                                                val raw = data.repaymentSchedule
                                                                                if (raw.isNullOrEmpty()) {
                                                                                    val repmnt = "₹${data.repaymentAmount}"
                                                                                    (binding.txtRepaymentDate as TextView).text = repmnt
                                                                                } else  {
                                                                                    // Only the first schedule entry is shown. Its
                                                                                    // year-month-day text is parsed with yyyy-MM-dd and
                                                                                    // rewritten as day-month-year with dd-MM-yyyy, so
                                                                                    // the same three numbers appear in reverse order.
                                                                                    val rawDateStr: String = raw.get(initialFlag).toString() // Read from JSON

                                                                                    val inputFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                                                                                    val outputFormat: SimpleDateFormat = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault())
                                                                                    // parse throws ParseException when the start of the
                                                                                    // text does not match the pattern, and the catch
                                                                                    // below handles it.
                                                                                    val date: Date = inputFormat.parse(rawDateStr) as Date
                                                                                    val formattedDate: String = outputFormat.format(date)

                                                                                    (binding.txtRepaymentDate as TextView).text = formattedDate // Show final formatted date
                                                                                }

                                                                            } catch (e: Exception) {
                                                                                e.printStackTrace()
                                                                            }
                                                                        }

                                                                        (binding.txtTnC as TextView).setText(Html.fromHtml("<u>Loan Agreement</u>", 0))
                                                                        (binding.txtTnC as TextView).setOnClickListener(ClickListener(this, 1))
                                                                        // Stored values replace the layout text only when
                                                                        // present. An empty partner name is ignored, but any
                                                                        // non-null consent text is applied, even an empty
                                                                        // one.
                                                                        val preferenceStore2 = PreferenceStore(this, 16)
                                                                        val nbfcName = preferenceStore2.getDisplayValue("LOAN_AGREEMENT", "NBFC_NAME")
                                                                        if (nbfcName != null && nbfcName.length != 0) {
                                                                            (binding.tvApprovedLimit as TextView).text = nbfcName
                                                                        }

                                                                        val loanDisbursePermission = preferenceStore2.getConsentText("LOAN_AGREEMENT", "LOAN_DISBURSAL_PERMISSION")
                                                                        if (loanDisbursePermission != null) {
                                                                            (binding.txtConsentText as TextView).text = loanDisbursePermission
                                                                        }




                                                                        // The four observers wrap LoanAgreementCallback with
                                                                        // flags 2 to 5. All are tied to this activity's
                                                                        // lifecycle.
                                                                        viewModel.getStateResponse.observe(this,
                                                                            Observer<Any?>(LoanAgreementCallback(this, 2)::invoke))

                                                                        viewModel.updateErrorMessageResponse.observe(this,
                                                                            Observer<Any?>(LoanAgreementCallback(this, 3)::invoke))

                                                                        viewModel.initiateOTPResponse.observe(this,
                                                                            Observer<Any?>(LoanAgreementCallback(this, 4)::invoke))

                                                                        viewModel.submitOTPResponse.observe(this,
                                                                            Observer<Any?>(LoanAgreementCallback(this, 5)::invoke))

                                                                        (binding.btnSendOTP as MaterialButton).setOnClickListener(ClickListener(this, initialFlag))

                                                                        // Returning here skips the missing-view error below.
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
                    }
                }
            }
        }
        // Reached only if a required view was absent. The screen is then left without content,
        // callbacks or observers.
        val missingViewResourceName: String = root.getResources().getResourceName(missingId)
        ErrorLog.fail("Missing required view with ID: " + missingViewResourceName)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancel any coroutines, dialogs and timers
        activityScope.cancel()
        loadingDialog.dismissLoading()
        // The timer and the sheet exist only once created, so the safe calls skip them when they
        // are null.
        countDownTimer?.cancel()
        dialog2?.dismiss()

    }

    /**
     * Uses the same connectivity rule as the Digilocker try-again handler: both INTERNET and
     * VALIDATED are required, and otherwise a short no-internet snackbar is shown. On success the
     * loader is shown before generateOTP is called.
     */
    fun requestOtp() {
        val manager = getSystemService("connectivity") as ConnectivityManager
        val activeNetwork = manager.activeNetwork
        if (activeNetwork != null) {
            val networkCapabilities = manager.getNetworkCapabilities(activeNetwork)
            if (networkCapabilities != null
                && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                loadingDialog.showLoading()
                authToken?.let { viewModel.generateOTP(it) }
                return
            }
        }
        val message = this.getString(R.string.no_internet_connection)
        val snackbar = MessageBar.make(binding.root as ConstraintLayout, message, -1)
        snackbar.show()
    }

    /**
     * Opens the e-sign OTP sheet, built once: its button first asks for the OTP, then confirms it;
     * the digits move the focus along and relabel the button.
     */
    fun showOtpSheet() {
        // The sheet is built only on the first call. Later calls show the same dialog, so earlier
        // digits and all listeners stay as they were.
        if (dialog2 == null) {
            val root = layoutInflater.inflate(R.layout.bottom_sheet_esign_otp, null) as LinearLayout
            val sheet = LoanAggrementBinding()
            val digits = arrayOf(R.id.otpDigit1, R.id.otpDigit2, R.id.otpDigit3, R.id.otpDigit4)
                .map { root.findViewById<EditText>(it)!! }.toTypedArray()
            val button = root.findViewById<MaterialButton>(R.id.btnVerifyOtp)!!
            sheet.root = root
            sheet.tvOtp = root.findViewById(R.id.tvOtp)
            sheet.layoutEtOtp = root.findViewById(R.id.layoutEtOtp)
            sheet.otpDigit1 = digits[0]
            sheet.otpDigit2 = digits[1]
            sheet.otpDigit3 = digits[2]
            sheet.otpDigit4 = digits[3]
            sheet.timerText = root.findViewById(R.id.tvTimer)
            sheet.resendButton = root.findViewById(R.id.tvResend)
            sheet.otpButton = button
            // otpButton, actionButton and button all refer to the same verify button.
            sheet.actionButton = button
            sheet.button = button
            // Each digit gets three listeners: an OtpTextWatcher with its index and the whole
            // array, a text-changed hook that recomputes the button label, and a
            // BackspaceFocusListener for key events.
            digits.forEachIndexed { index, field ->
                field.addTextChangedListener(OtpTextWatcher(index, 1, digits, this))
                field.doAfterTextChanged { updateConfirmButton(sheet) }
                field.setOnKeyListener(BackspaceFocusListener(field, index, digits))
            }
            // Resend goes through requestOtp, so it gets the same network check and loader.
            sheet.resendButton.setOnClickListener { requestOtp() }
            // Taps on the verify button are handled by ClickHandler2, which receives this activity
            // and the sheet binding.
            button.setOnClickListener(ClickHandler2(3, this, sheet))
            otpFields = sheet
            // The bottom sheet dialog takes the inflated root as its content. dialog2 is set last,
            // so it becomes non-null only after the whole sheet is wired.
            dialog2 = LoanAgreementDialog(this).apply { setContentView(root) }
        }
        dialog2?.show()
    }

    /**
     * Shows a short snackbar (-1 is LENGTH_SHORT) anchored on the main screen's root, not on the
     * sheet.
     */
    fun showMessage(str: String){
        val snackbar = MessageBar.make(binding.root as ConstraintLayout, str, -1)
        snackbar.show()
    }

    /**
     * Four characters, or an OTP already sent, give "Confirm for Disbursal"; anything else gives
     * "Get OTP". Example: with otpSent false and three digits filled, otp has length 3 and the
     * button reads "Get OTP". Typing the fourth digit changes it to "Confirm for Disbursal".
     */
    fun updateConfirmButton(an1: LoanAggrementBinding) {
        val otp = readOtpInput(an1)
        // otpButton must be the sheet's MaterialButton, as showOtpSheet sets it, or this cast
        // fails.
        val dialogButton: TextView = an1.otpButton as MaterialButton

        if (otp.length == 4) {
            dialogButton.text = "Confirm for Disbursal"
        } else {
            if(otpSent){
                dialogButton.text = "Confirm for Disbursal"
            }
            else{
                dialogButton.text = "Get OTP"
            }

        }


    }



}
