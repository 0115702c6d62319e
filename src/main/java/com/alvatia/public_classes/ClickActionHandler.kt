/*
 * Runs one click action, chosen by the integer id, on a payload that each branch casts to the
 * screen, dialog or widget it needs, so a payload of the wrong type for its id throws
 * ClassCastException when the view is clicked. Branches run dialog callbacks and dismiss, start or
 * finish activities, toggle text fields, or check form input before calling a view model. Form
 * branches check inputs in a fixed order and show a message only for the first failure. When all
 * checks pass, they disable the submit button, usually show a loader, and then send the request.
 * Any id not listed falls to the last branch, which cancels a SentryUserFeedbackDialog.
 */
package com.alvatia.public_classes

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.pdf.PdfDocument
import androidx.pdf.view.ToolBoxView
import com.calletor.R
import com.calletor.models.ExistingAccount
import com.calletor.models.MobileNumberRequest
import com.calletor.models.UpdateLocationUpdateRequest
import com.calletor.models.UpdatePANRequest
import com.calletor.ui.ActivityAccountAggregator
import com.calletor.ui.ActivityBankList
import com.calletor.ui.ActivityEligibilityCheck
import com.calletor.ui.ActivityLoanSummary
import com.calletor.ui.ActivityPaymentFailure
import com.calletor.ui.ActivityRepayment
import com.calletor.ui.ActivityVerifyIncome
import com.calletor.ui.ActivityWelcome
import com.calletor.ui.AaResultActivity
import com.calletor.ui.LoanStatementDetailsActivity
import com.calletor.ui.LoanStepsActivity
import com.calletor.ui.MobileNumberActivity
import com.calletor.ui.PdfActivity
import com.calletor.ui.WebViewActivity
import com.calletor.utils.NoSuggestionsEditText
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputLayout
import io.sentry.android.core.SentryUserFeedbackDialog
import io.sentry.Sentry
import java.util.Objects
import java.util.regex.Pattern

/**
 * The id and payload are fixed when the listener is built, so each instance always performs the
 * same single action.
 */
class ClickActionHandler(val id: Int, val payload: Any) : View.OnClickListener {
    override fun onClick(view: View) {
        when(id) {
            // The callback, if set, runs before dismiss; a null callback only closes the dialog.
            20 -> { (payload as ConfirmationDialogFragment).apply { onConfirm?.invoke(); dismiss() } }
            21 -> { (payload as SuccessDialogFragment).apply { action?.invoke(); dismiss() } }
            16 -> {
                (payload as PanVerificationFragment).apply {
                    val panNumber = (binding.etPanNumber as EditText).text.toString()
                    val isChecked = (binding.cbAgreeTerms as CheckBox).isChecked
                    // Only the first failing check is shown: blank first, then format, then the
                    // terms box, so a blank entry never reaches the pattern.
                    when {
                        panNumber.isBlank() -> MessageBar.make(binding.root, resources.getString(R.string.enter_pan_number), -1).show()
                        // The pattern needs ten characters: three capitals, a literal P, one
                        // capital, four digits and one capital. For example 'ABCPD1234E' passes,
                        // while 'abcpd1234e' fails because no case folding is done.
                        !Pattern.compile("^[A-Z]{3}P[A-Z][0-9]{4}[A-Z]$").matcher(panNumber).matches() -> MessageBar.make(binding.root, resources.getString(R.string.enter_valid_pan_number), -1).show()
                        !isChecked -> MessageBar.make(binding.root, resources.getString(R.string.check_box_confirmation), -1).show()
                        else -> xccAuth?.let { auth ->
                            (binding.btnVerifyPan as MaterialButton).isEnabled = false
                            // The button was disabled just above to block repeat taps while the
                            // update runs; when xccAuth is null, nothing happens and no message is
                            // shown.
                            loadingDialog.showLoader()
                            val request = UpdatePANRequest().apply { pan = panNumber }
                            viewModel.updatePAN(auth, request)
                        }
                    }
                }
            }
            2 -> {
                // The eligibility flag is saved before navigating, so it is stored even though
                // this activity finishes right after.
                PreferenceStore(payload as ActivityEligibilityCheck, 16).getPreferences().edit().apply {
                    putBoolean("isEligible", true)
                    apply()
                }
                Intent(payload, LoanStepsActivity::class.java).apply {
                    putExtra("redirection", "fetch-pan")
                }.also {
                    payload.startActivity(it)
                    // Finishing removes the eligibility screen from the back stack, so Back from
                    // the next screen does not return to it.
                    payload.finish()
                }
            }

            // Opens the in-app web view with the contact header and the activity's contactUsUrl.
            13 -> { with(payload as LoanStatementDetailsActivity) { startActivity(Intent(this, WebViewActivity::class.java).putExtra("header", resources.getString(R.string.contact_us_header)).putExtra("web_url", contactUsUrl)) } }
            8 -> {
                (payload as TextInputLayout).let { b ->
                    b.editText?.let { editText ->
                        val text = editText.text
                        // If the clicked view holds focus, focus returns to the edit text. The
                        // text is then cleared in place and the end icon redrawn for the empty
                        // field.
                        if (view.hasFocus()) b.editText?.requestFocus()
                        text?.clear()
                        b.refreshEndIconDrawableState()
                    }
                }
            }
            17 -> {
                (payload as TextInputLayout).let { b ->
                    b.editText?.let { editText ->
                        val start = editText.selectionEnd
                        // Toggles masking: a PasswordTransformationMethod is removed, and anything
                        // else, including null, is replaced by the shared masking instance.
                        if ((b.editText?.transformationMethod is PasswordTransformationMethod)) editText.transformationMethod = null
                        else editText.transformationMethod = PasswordTransformationMethod.getInstance()
                        // Changing the transformation re-lays out the text, so the saved cursor
                        // end is put back; selectionEnd is -1 when there is no cursor, which skips
                        // this.
                        if (start >= 0) editText.setSelection(start)
                        b.refreshEndIconDrawableState()
                    }
                }
            }

            // CLEAR_TOP with SINGLE_TOP reuses an ActivityRepayment already in the task and drops
            // the screens above it, instead of stacking a new copy; the failure screen then
            // finishes.
            4 -> { (payload as ActivityPaymentFailure).let { Intent(it, ActivityRepayment::class.java).apply { flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP }.also { i -> it.startActivity(i); it.finish() } } }
            18 -> { (payload as PdfActivity).finish() }
            22 -> {
                val toolBox = payload as ToolBoxView
                // An edit listener found on the toolbox takes precedence; the annotate flow below
                // runs only when none is set.
                val listener = toolBox.field("editClickListener") as View.OnClickListener?
                if (listener != null) {
                    listener.onClick(toolBox)
                } else {
                    val source = toolBox.field("pdfDocument")
                    if (source != null) {
                        val viewContext = toolBox.context
                        val uri = (source as PdfDocument).uri
                        // Throws NullPointerException at once if the view's context or the
                        // document uri is null.
                        Objects.requireNonNull(viewContext)
                        Objects.requireNonNull(uri)
                        // only offer editing when some app can annotate the document
                        val annotateIntent = Intent("android.intent.action.ANNOTATE")
                        annotateIntent.addCategory("android.intent.category.DEFAULT")
                        annotateIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        annotateIntent.setDataAndType(uri, "application/pdf")
                        if (annotateIntent.resolveActivity(viewContext.packageManager) != null) {
                            // The document is read again here rather than reusing source; a null
                            // result at this point does nothing.
                            val currentSource = toolBox.field("pdfDocument")
                            if (currentSource != null) {
                                val editIntent: Intent
                                val launchContext: Context
                                try {
                                    editIntent = toolBox.call("createAnnotationIntent", (currentSource as PdfDocument).uri) as Intent
                                    launchContext = toolBox.context
                                } catch (e: Exception) {
                                    // Only NullPointerException and ActivityNotFoundException lead
                                    // to hiding the edit button; any other failure while building
                                    // the intent propagates out of onClick.
                                    if (e !is NullPointerException && e !is ActivityNotFoundException) throw e
                                    toolBox.call("hideEditFabAndShowToast")
                                    return
                                }
                                try {
                                    // Failures while starting the editor are swallowed, so the
                                    // click then has no visible effect.
                                    launchContext.startActivity(editIntent)
                                } catch (ignored: Exception) {}
                            }
                        } else {
                            // No app resolves the ANNOTATE intent for a PDF, so the edit button is
                            // hidden and a message is shown instead.
                            toolBox.call("hideEditFabAndShowToast")
                        }
                    }
                }
            }

            // Turns text search off in the PDF viewer.
            19 -> (payload as PdfViewerFragment).setTextSearchActive(false)
            10 -> { (payload as DigilockerFragment).apply {
                try {
                    (binding.proceedButton as AppCompatButton).isEnabled = false
                    // The proceed button is disabled first so a second tap cannot open the web
                    // view twice; it is enabled again only if launching throws.
                    val intent = Intent(requireContext(), WebViewActivity::class.java)
                    intent.putExtra("web_url", webUrl)
                    startActivity(intent)
                }
                catch (e: Exception) {
                    (binding.proceedButton as AppCompatButton).isEnabled = true
                    // Wraps the original exception with localized message and context strings,
                    // keeping it as the cause for the Sentry report.
                    val error = LocalizedException(
                        Objects.requireNonNull(getString(R.string.digilocker_webview, e.message)),
                        Objects.requireNonNull(getString(R.string.digilocker_webview_context)),
                        e
                    )
                    try {
                        // The stored userId tags the Sentry event; any failure while reading it or
                        // reporting is swallowed, so error handling cannot crash the click.
                        val userId = PreferenceStore(AppContextHolder.appContext, 16).getString("userId")
                        Sentry.captureException(error) { scope -> scope.setTag("userId", userId.toString()) }
                    } catch (ignored: Exception) {}
                } } }
            // The primary checkbox must be ticked. If it is ticked but instituteId is null,
            // nothing happens; otherwise the button is disabled and a loader shown before
            // selectInstitute.
            5 -> { (payload as ActivityVerifyIncome).apply { if ((binding.primaryField as CheckBox).isChecked) { instituteId?.let { (binding.btnContinueToVerify as MaterialButton).isEnabled = false; loadingDialog.showLoader(); viewModel.selectInstitute(authToken, it) } } else Toast.makeText(this, getString(R.string.check_box_confirmation), Toast.LENGTH_SHORT).show() } }

            0 -> {
                (payload as AaResultActivity).apply {
                    when {
                        // On success, the button is disabled against repeats and the state is
                        // fetched with authKey. Otherwise the user goes back to the account
                        // aggregator and this screen closes.
                        isSuccessful -> { binding.btnPrimaryAction.isEnabled = false; activityHelper.showLoader(); viewModel.getState(authKey) }
                        else -> { startActivity(Intent(this, ActivityAccountAggregator::class.java)); finish() }
                    }
                }
            }
            15 -> {
                (payload as MobileNumberActivity).apply {
                    // Trimming drops surrounding spaces, so they affect neither isValidMobile nor
                    // the number that is sent.
                    val mobileNumber = (binding.phoneInput as NoSuggestionsEditText).text.toString().trim()
                    val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                    val activeNetwork = connectivityManager.activeNetwork
                    val networkCapabilities = activeNetwork?.let { connectivityManager.getNetworkCapabilities(it) }
                    // Connected means an active network that reports both the internet capability
                    // and validation; a network that is up but not validated counts as offline.
                    val isConnected = networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
                    // Checks stop at the first failure: connectivity, then the confirmation box,
                    // then the number format.
                    when {
                        !isConnected -> MessageBar.make(binding.rootLayout as ConstraintLayout, resources.getString(R.string.no_internet_connection), -1).show()
                        !(binding.confirmCheckbox as CheckBox).isChecked -> MessageBar.make(binding.rootLayout as ConstraintLayout, resources.getString(R.string.check_box_confirmation), -1).show()
                        !mobileNumber.isValidMobile() -> MessageBar.make(binding.rootLayout as ConstraintLayout, resources.getString(R.string.enter_valid_mobile), -1).show()
                        else -> { (binding.sendOtpButton as MaterialButton).isEnabled = false; viewModel.sendOTP(MobileNumberRequest(mobileNumber, "+91")) }
                    }
                }
            }

            3 -> { (payload as ActivityLoanSummary).finish() }
            1 -> {
                (payload as ActivityBankList).let { list ->
                    val details = list.adapter?.getSelectedBank()
                    // A null selection, or a missing adapter, shows the toast instead of sending a
                    // request.
                    if (details != null) {
                        // The request pairs the fixed value 'USE_EXISTING' with the selected
                        // accountId; a null authToken skips the request without any message.
                        val account = ExistingAccount("USE_EXISTING", details.accountId)
                        list.authToken?.let {
                            (list.binding.confirmAndVerifyBank as AppCompatButton).isEnabled = false
                            list.loadingDialog.showLoader()
                            list.viewModel.initiatePanny(it, account)
                        }
                    } else {
                        Toast.makeText(list, "Please select a bank first!", Toast.LENGTH_SHORT).show()
                    }
                }
            }

            // Same order as the dialogs above: the callback runs, then the dialog is dismissed.
            12 -> { (payload as OtpErrorDialogFragment).apply { callback?.invoke(); dismiss() } }
            11 -> { (payload as ActionPanel).handleAction() }

            7 -> { (payload as BankAdapter).let { it.onActionClick?.invoke() } }

            6 -> {
                (payload as ActivityWelcome).apply {
                    (getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).let { connectivityManager ->
                        val activeNetwork = connectivityManager.activeNetwork
                        val networkCapabilities = activeNetwork?.let { connectivityManager.getNetworkCapabilities(it) }
                        // Unlike the mobile-number branch, being offline only shows a message; the
                        // location or state request below still runs.
                        val isConnected = activeNetwork != null && networkCapabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
                        if (!isConnected) MessageBar.make(binding.main, resources.getString(R.string.no_internet_connection), -1).show()
                        if (isLocationRequired == true) {
                            // A location update is sent only when both latitude and longitude are
                            // set. Permission is requested only if it has not been asked for
                            // already.
                            if (latitude != null && longitude != null) sendLocationUpdate()
                            if (!isLocationRequested) requestNextPermission()
                        } else {
                            // Without a location requirement, customer state is created with both
                            // coordinates null. A missing token is instead reported to Sentry and
                            // shown as a toast.
                            if (!authToken.isNullOrEmpty()) viewModel.createCustomerState(authToken, UpdateLocationUpdateRequest(null, null))
                            else {
                                AppGlobals.reportToSentry(getString(R.string.xcc_auth_missing), getString(R.string.permission_xcc_auth_context))
                                Toast.makeText(this, "Authentication token is missing!", Toast.LENGTH_SHORT).show()
                            }
                        }
                    }
                }
            }

            // finishAffinity closes the host activity and the activities below it in the task that
            // share its affinity; nothing happens if the fragment has no activity.
            9 -> { (payload as ExitConfirmationFragment).activity?.finishAffinity() }
            14 -> { (payload as UnsupportedAction).reject() }
            else -> { (payload as SentryUserFeedbackDialog).cancel() }
        }
    }
}
