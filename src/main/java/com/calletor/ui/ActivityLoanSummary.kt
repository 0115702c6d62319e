/*
 * A tap on either document button builds a LoanSummaryRequest from the intent's KYC JSON and, with
 * the stored auth token, asks LoanSummaryViewModel for the key fact statement (type 0) or the
 * sanction letter (type 1). Both buttons stay disabled while a request is pending. Each of the
 * view model's two LiveData answers reaches onDocument tagged with its type. There it shows the
 * loading dialog, or it re-enables the buttons and either saves the document on the IO dispatcher
 * or shows the error in a snackbar.
 */
package com.calletor.ui

import android.os.Bundle
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.lifecycle.lifecycleScope
import com.calletor.databinding.ActivityLoanSummaryBinding
import com.calletor.viewmodel.LoanSummaryViewModel
import com.alvatia.public_classes.CallbackDispatcher
import com.alvatia.public_classes.ClickActionHandler
import com.alvatia.public_classes.ErrorState
import com.alvatia.public_classes.LoadingDialog
import com.alvatia.public_classes.LoadingState
import com.alvatia.public_classes.PreferenceStore
import com.alvatia.public_classes.Resource
import com.alvatia.public_classes.SuccessState
import com.alvatia.public_classes.saveLoanDocument
import com.google.android.material.snackbar.Snackbar
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Summary of the selected loan offer; ActivityLoanSelecter opens it with the KYC JSON as "data".
 * Its buttons fetch the key fact statement and the sanction letter, which are saved and offered
 * for viewing (saveLoanDocument). The header closes it.
 */
@AndroidEntryPoint
class ActivityLoanSummary : Hilt_ActivityLoanSummary() {
    private val viewModel: LoanSummaryViewModel by viewModels<LoanSummaryViewModel>()

    lateinit var binding: ActivityLoanSummaryBinding
    private lateinit var loadingDialog: LoadingDialog
    /**
     * This is null when the intent has no "data" extra, and requestDocument then sends nothing if
     * buildLoanSummaryRequest gives null.
     */
    private var kycDataJson: String? = null
    /**
     * The token is read once in onCreate; without a stored token every tap returns at once.
     */
    private var authToken: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLoanSummaryBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Header and title move below the status bar.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root, CallbackDispatcher(14, this))

        kycDataJson = intent.getStringExtra("data")
        authToken = PreferenceStore(this, 16).getString("xcc-auth")
        loadingDialog = LoadingDialog(this)

        // The safe cast turns a value that is not a Resource into null, which matches no branch in
        // onDocument and is ignored; the 0 and 1 tags tell onDocument which document arrived.
        viewModel.initiateKFAResponse.observe(this) { onDocument(0, (it as? Resource<*>)?.getContentIfNotHandled()) }
        viewModel.initiateSansionLetterResponse.observe(this) { onDocument(1, (it as? Resource<*>)?.getContentIfNotHandled()) }

        binding.header.setOnClickListener(ClickActionHandler(3, this))
        binding.btnKfa.setOnClickListener { requestDocument(0) }
        binding.btnSanctionLetter.setOnClickListener { requestDocument(1) }
    }

    /** Type 0 asks for the key fact statement, any other type for the sanction letter. */
    private fun requestDocument(type: Int) {
        // Both guards return before the buttons are disabled, so a missing token or request leaves
        // the screen usable and sends nothing.
        val token = authToken ?: return
        val request = buildLoanSummaryRequest(kycDataJson) ?: return
        // Disabling both buttons stops a second request while one is pending; onDocument turns
        // them back on after a success or an error.
        setButtonsEnabled(false)
        if (type == 0) viewModel.initiateKFA(token, request) else viewModel.initiateSansionLetter(token, request)
    }

    /**
     * A LoadingState only shows the dialog and leaves the buttons disabled; null or any other
     * result type falls through the when and changes nothing.
     */
    private fun onDocument(type: Int, result: Any?) {
        when (result) {
            is LoadingState<*> -> loadingDialog.showLoading()
            is SuccessState<*> -> {
                loadingDialog.dismissLoading()
                setButtonsEnabled(true)
                // The save runs on the IO dispatcher inside lifecycleScope, so its job is
                // cancelled when the activity is destroyed; type decides which document
                // saveLoanDocument writes.
                lifecycleScope.launch(Dispatchers.IO) { saveLoanDocument(type, result) }
            }
            is ErrorState -> {
                loadingDialog.dismissLoading()
                setButtonsEnabled(true)
                // An error with no message shows an empty snackbar.
                Snackbar.make(binding.root, result.message ?: "", Snackbar.LENGTH_SHORT).show()
            }
        }
    }

    private fun setButtonsEnabled(enabled: Boolean) {
        binding.btnKfa.isEnabled = enabled
        binding.btnSanctionLetter.isEnabled = enabled
    }

    override fun onDestroy() {
        super.onDestroy()
        // The check covers onDestroy running before onCreate assigned the dialog, and dismissing
        // closes a dialog left open by a pending request.
        if (::loadingDialog.isInitialized) loadingDialog.dismiss()
    }
}
