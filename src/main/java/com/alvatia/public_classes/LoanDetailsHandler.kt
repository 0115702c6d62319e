/*
 * Serves as one callback for the loan statement details screen, with kind choosing its job. Kind 0
 * treats its argument as a back-press callback and finishes the activity. Any other kind treats it
 * as an ApiResult: it shows the loading dialog while loading, fills the loan fields and document
 * click handlers on success, and opens an error dialog on failure. It works directly on the
 * activity's binding, loadingDialog and helper methods, and whenever it returns, it returns Unit.
 */
package com.alvatia.public_classes

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import com.calletor.R
import com.calletor.models.LoanDetailsResposne
import com.calletor.ui.LoanStatementDetailsActivity
import androidx.activity.OnBackPressedCallback as FinishEvent
import java.text.SimpleDateFormat
import java.util.Locale

class LoanDetailsHandler(
    private val activity: LoanStatementDetailsActivity, private val kind: Int
) : Function1<Any?, Any?> {
    override fun invoke(obj: Any?): Any? {
        when (kind) {
            0 -> {
                // The cast only checks the argument's type, so a value that is not an
                // OnBackPressedCallback throws ClassCastException before finish runs.
                obj as FinishEvent
                activity.finish();
            }

            else -> {
                // Any kind other than 0 expects an ApiResult, and a state matching none of the
                // three branches below leaves the screen unchanged.
                val apiState = obj as ApiResult<*>
                when (apiState) {
                    is LoadingState -> {
                        activity.loadingDialog.show()
                    }

                    is SuccessState -> {
                        activity.loadingDialog.dismiss()
                        // The payload is cast to LoanDetailsResposne, and a null response skips
                        // every view update while the loading dialog stays dismissed.
                        val loanDetailsResposne: LoanDetailsResposne = apiState.data as LoanDetailsResposne

                        loanDetailsResposne.response?.let { loanData ->
                            with(activity) {
                                binding.accountNumber.text = loanData.loanAccountNumber ?: "-"
                                binding.layout.findViewById<TextView>(R.id.txtLendingPartner)?.text = loanData.lendingPartner ?: "-"
                                binding.layout.findViewById<TextView>(R.id.txtLoanAmount)?.text = loanData.principalLoanAmount?.let {"\u20B9 ${it.toDouble()}"} ?: "-"
                                binding.layout.findViewById<TextView>(R.id.txtDisbursalAmount)?.text = loanData.disbursedLoanAmount?.let {"\u20B9 ${it.toDouble()}"} ?: "-"
                                binding.layout.findViewById<TextView>(R.id.loanStatus)?.text = loanData.loanStatus
                                val loanStatusText = binding.layout.findViewById<TextView>(R.id.loanStatus)
                                // OVERDUE gets the red chip and ACTIVE the orange one; CLOSED, any
                                // other status and null all fall through to the green chip.
                                when (loanData.loanStatus) {
                                    "OVERDUE" -> loanStatusText?.background = getDrawable(R.drawable.red_chip)
                                    "ACTIVE" -> loanStatusText?.background = getDrawable(R.drawable.orange_chip)
                                    "CLOSED" -> loanStatusText?.background = getDrawable(R.drawable.green_chip)
                                    else -> loanStatusText?.background = getDrawable(R.drawable.green_chip)
                                }
                                val daysSuffix = "Days"
                                // The tenure is the raw value followed by a space and the suffix,
                                // so 30 becomes "30 Days".
                                binding.layout.findViewById<TextView>(R.id.txtLoanTenure)?.text = "${loanData.tenureInDays} $daysSuffix"

                                // The date arrives as year-month-day and is rewritten as
                                // day-month-year in the default locale; a null or empty string, or
                                // a parse that returns null, shows NA.
                                binding.layout.findViewById<TextView>(R.id.txtDisbursalDate)?.text = loanData.disbursalDate?.takeIf { it.isNotEmpty() }
                                    ?.let { dateStr ->
                                        SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(dateStr)
                                            ?.let { SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(it) }
                                    } ?: "NA"
                                binding.layout.findViewById<TextView>(R.id.txtClosedDate)?.text = loanData.closedDate?.takeIf { it.isNotEmpty() }
                                    ?.let { dateStr ->
                                        SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(dateStr)
                                            ?.let { SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(it) }
                                    } ?: "NA"
                                // Inside with(activity) the lambda's this is the activity, so each
                                // document handler receives the activity together with the loan
                                // data and its DocType.
                                binding.layout.findViewById<LinearLayout>(R.id.linKFS)?.setOnClickListener {
                                    handleDocumentClick(loanData, DocType.KFS, this)
                                }

                                binding.layout.findViewById<LinearLayout>(R.id.linNoc)?.setOnClickListener {
                                    // The NOC row starts the shimmer instead of calling
                                    // handleDocumentClick.
                                    initShimmer()

                                }

                                binding.layout.findViewById<LinearLayout>(R.id.linloanaggrement)?.setOnClickListener {
                                    handleDocumentClick(loanData, DocType.LOAN_AGREEMENT, this)
                                }

                                binding.layout.findViewById<LinearLayout>(R.id.linSanctionletetr)?.setOnClickListener {
                                    handleDocumentClick(loanData, DocType.APPROVAL, this)
                                }
                            }
                        }
                    }
                    is ErrorState -> {
                        activity.loadingDialog.dismiss()
                        val message = apiState.message
                        val messageTitle = activity.resources.getString(R.string.oops_something_went_wrong)
                        // The error dialog gets fixed attempt values (4 left, attempt 1), the API
                        // message, a localized title and a no-op callback, and is shown under the
                        // tag OtpErrorDialog.
                        val dialog = OtpErrorDialogFragment().apply {
                            arguments = Bundle().apply {
                                putInt("attemptsLeft", 4)
                                putString("message", message)
                                putString("messageTitle", messageTitle)
                                putInt("currentAttempt", 1)
                            }
                            callback = { }
                        }
                        dialog.show(activity.supportFragmentManager, "OtpErrorDialog")
                    }
                }
            }
        }
        return Unit
    }
    }
