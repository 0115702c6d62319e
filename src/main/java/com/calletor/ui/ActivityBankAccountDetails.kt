/*
 * Collects a bank account for a verification request: IFSC, account number entered twice, a bank
 * name that must match a server-supplied list, and a consent checkbox. onCreate builds the view
 * binding by hand, sets up per-field focus and text listeners, and registers LiveData observers.
 * It then asks the view model for the bank list using the stored auth token. When the list
 * arrives, an observer fills bankNames, which redirectToSetAutoDebit later checks the typed bank
 * against. Once every field passes, that method builds an AccountRequest and sends it through
 * initiatePanny while a loading dialog is shown.
 */
package com.calletor.ui

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.addCallback
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.viewbinding.ViewBindings
import com.calletor.R
import com.calletor.models.AccountDetails
import com.calletor.models.BankResponse
import com.alvatia.public_classes.SuccessState
import com.calletor.models.AccountRequest
import com.calletor.viewmodel.PannydropViewModel
import com.google.android.material.snackbar.Snackbar
import com.alvatia.public_classes.Action
import com.alvatia.public_classes.BankDetailsHandler
import androidx.lifecycle.Observer
import com.alvatia.public_classes.ActivityBankAccountDetailsBinding
import com.alvatia.public_classes.FocusListener
import com.alvatia.public_classes.LoadingDialog
import com.alvatia.public_classes.MultiTextWatcher
import com.alvatia.public_classes.PreferenceStore
import java.util.regex.Pattern
import kotlin.math.max

/**
 * Holds the binding, the auth token and the fetched bank names, which onCreate and the click
 * handlers share.
 */
class ActivityBankAccountDetails : Hilt_ActivityBankAccountDetails() {

    lateinit var binding: ActivityBankAccountDetailsBinding
    val viewModel: PannydropViewModel by viewModels()

    /**
     * Stays empty until a successful, non-empty bank list arrives, so until then the bank-name
     * check rejects every entry.
     */
    var bankNames: List<String> = emptyList()
    /**
     * Read once in onCreate; when null, neither the bank-list request nor the submit request is
     * sent.
     */
    var authToken: String? = null
    var delayMillis: Long = 3000

    /**
     * Assigned in onCreate and used by redirectToSetAutoDebit and onDestroy, both of which rely on
     * onCreate having run first.
     */
    lateinit var loadingDialog: LoadingDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        enableEdgeToEdge()
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = true

        // Inflated with no parent and not attached, because the views are looked up one by one
        // below and wrapped into the binding by hand.
        val rootView = layoutInflater.inflate(R.layout.activity_bank_account_details, null, false)

        // Looks up a required child view and fails with its resource name when the layout lacks it
        fun <T : View> requireChild(id: Int): T =
            ViewBindings.findChildViewById<T>(rootView, id)
                ?: throw NullPointerException(
                    "Missing required view with ID: " + rootView.resources.getResourceName(id)
                )

        // Each lookup throws at once when the layout lacks the ID; the lookups whose results are
        // discarded only assert that those views exist.
        val bottomLayout = requireChild<LinearLayout>(R.id.bottomLayout)
        val btnBack = requireChild<ImageView>(R.id.btnBack)
        val btnSendOtp = requireChild<AppCompatButton>(R.id.btnSendOTP)
        val checkboxConfirm = requireChild<CheckBox>(R.id.checkboxConfirm)
        val etAccountHolderBank = requireChild<AutoCompleteTextView>(R.id.etAccountHolderBank)
        val etAccountNumber = requireChild<EditText>(R.id.etAccountNumber)
        val etConfirmAccountNumber = requireChild<EditText>(R.id.etConfirmAccountNumber)
        val etIfsc = requireChild<EditText>(R.id.etIFSC)
        val headerLayout = requireChild<LinearLayout>(R.id.headerLayout)
        requireChild<TextView>(R.id.helperAccountNumber)
        // The root view is cast to ConstraintLayout and passed twice to the binding constructor,
        // as both its first and eleventh argument.
        val contentRoot = rootView as ConstraintLayout
        requireChild<TextView>(R.id.subtitleText)
        requireChild<TextView>(R.id.titleText)
        val tvAccountHolderName = requireChild<TextView>(R.id.tvAccountHolderName)
        val tvAccountNumber = requireChild<TextView>(R.id.tvAccountNumber)
        val tvConfirmAccountNumber = requireChild<TextView>(R.id.tvConfirmAccountNumber)
        val tvConsentText = requireChild<TextView>(R.id.tvConsentText)
        val tvIfsc = requireChild<TextView>(R.id.tvIFSC)
        requireChild<TextView>(R.id.tvIFSCNote)
        val underlineAccountNumber = requireChild<View>(R.id.underlineAccountNumber)
        val underlineBankName = requireChild<View>(R.id.underlineBankName)
        val underlineConfirmAccountNumber = requireChild<View>(R.id.underlineConfirmAccountNumber)
        val underlineIfsc = requireChild<View>(R.id.underlineIFSC)

        binding = ActivityBankAccountDetailsBinding(
            contentRoot,
            bottomLayout,
            btnBack,
            btnSendOtp,
            checkboxConfirm,
            etAccountHolderBank,
            etAccountNumber,
            etConfirmAccountNumber,
            etIfsc,
            headerLayout,
            contentRoot,
            tvAccountHolderName,
            tvAccountNumber,
            tvConfirmAccountNumber,
            tvConsentText,
            tvIfsc,
            underlineAccountNumber,
            underlineBankName,
            underlineConfirmAccountNumber,
            underlineIfsc
        )

        setContentView(binding.root)

        // Pads the root so content clears the status bar at the top and the larger of the
        // navigation bar and the keyboard at the bottom. With a 48 px navigation bar and an 800 px
        // keyboard, the bottom padding is 800. The insets are returned unconsumed, so child views
        // still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.contentRoot) { v, insets: WindowInsetsCompat ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            val keyboard = insets.getInsets(WindowInsetsCompat.Type.ime())
            v.updatePadding(0, systemBars.top, 0, max(systemBars.bottom, keyboard.bottom))
            insets
        }

        // The token is kept for both network calls; the advertising-ID read on the next line
        // discards its result.
        authToken = PreferenceStore(this, 16).getString("xcc-auth")
        PreferenceStore(this, 16).getString("google_advertising_id")

        // The extra defaults to false, so unless the caller sets it the back button is hidden and
        // back navigation closes the whole task.
        val showBackButton = intent.getBooleanExtra("show_back_button", false)
        binding.btnBack.visibility = if (showBackButton) View.VISIBLE else View.GONE
        binding.btnBack.setOnClickListener {
            navigateBack(showBackButton)
        }

        // Each field gets its own Action state, shared by that field's focus listener and text
        // watcher.
        setupFieldWatcher(
            binding.etAccountNumber,
            binding.tvAccountNumber,
            binding.underlineAccountNumber,
            getString(R.string.account_number_text)
        )
        setupFieldWatcher(
            binding.etConfirmAccountNumber,
            binding.tvConfirmAccountNumber,
            binding.underlineConfirmAccountNumber,
            getString(R.string.confirm_account_number)
        )
        setupFieldWatcher(
            binding.etIfsc,
            binding.tvIfsc,
            binding.underlineIfsc,
            getString(R.string.bank_ifsc)
        )
        setupFieldWatcher(
            binding.etAccountHolderBank,
            binding.tvAccountHolderName,
            binding.underlineBankName,
            "Bank Name"
        )

        // Only checkbox changes re-evaluate the submit button here.
        binding.checkboxConfirm.setOnCheckedChangeListener { _, _ -> updateSubmitButtonState() }

        // Tapping the consent text flips the checkbox, which in turn fires the listener above.
        binding.tvConsentText.setOnClickListener {
            binding.checkboxConfirm.isChecked = !binding.checkboxConfirm.isChecked // Toggle checkbox
        }
        // Runs once at start, so with empty fields the button begins disabled and grey.
        updateSubmitButtonState()
        // The layout's default consent text is kept when the store returns null.
        val summaryText =
            PreferenceStore(this, 16).getConsentText(
                "ADD_BANK",
                "BANK_ACCOUNT_DETAILS_CONFIRMATION"
            )

        if (summaryText != null) {
            binding.tvConsentText.setText(summaryText)
        }

        // These observers only log; the handlers registered further down are attached to the same
        // LiveData too.
        viewModel.getStateResponse.observe(this) { statusResponse ->
            println("---statusResponse---$statusResponse")
        }

        viewModel.updateErrorMessageResponse.observe(this) { statusResponse ->
            println("---statusResponse---$statusResponse")
        }

        viewModel.getBankResponse.observe(this) { bankListResponse ->

            println("---bankListResponse---$bankListResponse")

            // Any value that is not a SuccessState holding a BankResponse casts to null, leaving
            // bankNames unchanged. A failed or empty response also keeps the previous list.
            val bankList = (bankListResponse as? SuccessState<*>)?.value as? BankResponse
            if (bankList?.success == true) {

                if (bankList.bankDetails?.isNotEmpty() == true) {

                    // Entries that are null or have a null name are dropped rather than failing.
                    bankNames = bankList.bankDetails!!.mapNotNull { it?.name }
                    println("---bankNames---$bankNames")
                }
            }
        }

        viewModel.initiatePannydropResponse.observe(this) { statusResponse ->
            println("---statusResponse---$statusResponse")
        }

        // Created before any request is sent, because redirectToSetAutoDebit shows it and
        // onDestroy dismisses it.
        loadingDialog = LoadingDialog(this@ActivityBankAccountDetails)
        // The results as BankDetailsHandler takes them: the bank dropdown, and the states ModuleHandler routes.
        viewModel.updateErrorMessageResponse.observe(this, Observer<Any?>(BankDetailsHandler(this, 0)::invoke))
        viewModel.getStateResponse.observe(this, Observer<Any?>(BankDetailsHandler(this, 1)::invoke))
        viewModel.getBankResponse.observe(this, Observer<Any?>(BankDetailsHandler(this, 2)::invoke))
        viewModel.initiatePannydropResponse.observe(this, Observer<Any?>(BankDetailsHandler(this, 3)::invoke))

        authToken?.let { viewModel.getBankList(it) }

        // The system back gesture follows the same rule as the on-screen back button.
        onBackPressedDispatcher.addCallback(this@ActivityBankAccountDetails) {
            navigateBack(showBackButton)
        }
    }

    override fun onAppVisible() {
        return
    }

    /**
     * Without the back button, finishAffinity closes every activity in this task. With it, an
     * activity that is the task root first opens ActivityBankList, so the user is not left with an
     * empty task, and then finishes.
     */
    fun navigateBack(showBackButton: Boolean) {
        if (!showBackButton) {
            finishAffinity() // Close application
        } else {
            if (isTaskRoot) {
                val intent = Intent(this, ActivityBankList::class.java)
                startActivity(intent)
            }
            finish()
        }
    }

    /**
     * Takes a View so it fits the click-handler signature. It re-reads the intent extra instead of
     * relying on state saved in onCreate.
     */
    fun onClickBack(view: View) {
        val showBackButton = intent.getBooleanExtra("show_back_button", false)
        navigateBack(showBackButton)
    }

    /**
     * Builds one Action from the field, its label, its underline and its hint, and hands the same
     * Action to a FocusListener and a MultiTextWatcher, so both work on shared per-field state.
     */
    fun setupFieldWatcher(
        editText: EditText,
        label: TextView,
        underline: View,
        hint: String
    ) {
        val fieldState = Action(
            editText,
            label,
            underline,
            hint,
            this
        )

        editText.onFocusChangeListener = FocusListener(0, fieldState)
        editText.addTextChangedListener(MultiTextWatcher(0, fieldState))

    }

    /**
     * The button is enabled only when all four trimmed fields are non-empty and the checkbox is
     * ticked. An IFSC of three spaces trims to empty and keeps the button disabled and grey.
     */
    fun updateSubmitButtonState() {
        val accountNo = binding.etAccountNumber.text.toString().trim()
        val accountConfirm =
            binding.etConfirmAccountNumber.text.toString().trim()
        val ifsc = binding.etIfsc.text.toString().trim()
        val bankName = binding.etAccountHolderBank.text.toString().trim()
        val isFormValid =
            accountNo.isNotEmpty() && accountConfirm.isNotEmpty() && ifsc.isNotEmpty() && bankName.isNotEmpty() && binding.checkboxConfirm.isChecked

        binding.btnSendOtp.isEnabled = isFormValid
        if (isFormValid) {
            binding.btnSendOtp.setBackgroundResource(R.drawable.bg_black_button)
            binding.btnSendOtp.setTextColor(Color.WHITE)
        } else {
            binding.btnSendOtp.setBackgroundColor(Color.parseColor("#E5E7EB"))
            binding.btnSendOtp.setTextColor(Color.parseColor("#9CA3AF"))
        }
    }

    /**
     * The checks run in a fixed order: IFSC, account number, bank name, confirmation, then
     * checkbox. The first failure sets an error on its field, moves focus there and returns, so
     * only one error shows at a time.
     */
    fun redirectToSetAutoDebit(view: View) {
        val ifsc = binding.etIfsc.text.toString().trim()
        val accountNo = binding.etAccountNumber.text.toString().trim()
        val bankName = binding.etAccountHolderBank.text.toString().trim()
        val accountConfirm =
            binding.etConfirmAccountNumber.text.toString().trim()

        if (ifsc.isEmpty()) {
            binding.etIfsc.error = resources.getString(R.string.enter_your_ifsc)
            binding.etIfsc.requestFocus()
            return
        }
        // The code must be eleven characters: four uppercase letters, a zero, then six uppercase
        // letters or digits. "ABCD0123456" passes, while "abcd0123456" fails because the input is
        // not uppercased first.
        val ifscPattern = "^[A-Z]{4}0[A-Z0-9]{6}$"
        if (!Pattern.compile(ifscPattern).matcher(ifsc).matches()) {
            binding.etIfsc.error = resources.getString(R.string.invalid_ifsc)
            binding.etIfsc.requestFocus()
            return
        }

        if (accountNo.isEmpty()) {
            binding.etAccountNumber.error = resources.getString(R.string.enter_your_account_number)
            binding.etAccountNumber.requestFocus()
            return
        }
        // Only a minimum length of nine is enforced here; an eight-character entry fails.
        if (accountNo.length < 9) {
            binding.etAccountNumber.error = resources.getString(R.string.short_account_number)
            binding.etAccountNumber.requestFocus()
            return
        }
        if (bankName.isEmpty()) {
            binding.etAccountHolderBank.error = resources.getString(R.string.enter_your_bank_name)
            binding.etAccountHolderBank.requestFocus()
            return
        }
        // Matching ignores case, but the payload later carries the text as the user typed it, not
        // the list's own spelling.
        val matchingBank = bankNames.find { it.equals(bankName, ignoreCase = true) }
        if (matchingBank == null) {
            binding.etAccountHolderBank.error = "Please select a valid bank from the list"
            binding.etAccountHolderBank.requestFocus()
            return
        }
        if (accountConfirm.isEmpty()) {
            binding.etConfirmAccountNumber.error =
                resources.getString(R.string.please_confirm_account_number)
            binding.etConfirmAccountNumber.requestFocus()
            return
        }
        // Compared as exact strings after trimming, so "0123456789" and "123456789" do not match.
        if (accountConfirm != accountNo) {
            binding.etConfirmAccountNumber.error =
                resources.getString(R.string.not_match_account_number)
            binding.etConfirmAccountNumber.requestFocus()
            return
        }
        if (!binding.checkboxConfirm.isChecked) {
            val snackbarMsg = resources.getString(R.string.check_box_confirmation)
            Snackbar.make(binding.root, snackbarMsg, Snackbar.LENGTH_SHORT)
                .show()
            return
        }
        // The account type is always sent as SAVINGS and the selection as CREATE_NEW.
        val accountDetails =
            AccountDetails(
                accountNumber = accountNo,
                ifscCode = ifsc,
                bankAccountType = "SAVINGS",
                bankName = bankName
            )

        val apiPayload =
            AccountRequest(
                selectionType = "CREATE_NEW",
                accountDetails = accountDetails
            )

        // The button is disabled and the dialog shown before the call, so a second tap cannot
        // start another request while the dialog is up.
        binding.btnSendOtp.isEnabled = false
        loadingDialog.showLoading()

        authToken?.let { viewModel.initiatePanny(it, apiPayload) }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Any dialog still open is dismissed when the activity is destroyed.
        loadingDialog.dismissLoading()
    }

    companion object {
        const val DEFAULT_MODE: Int = 0
    }
}
