/*
 * Works as a callback function for StatementActivity. Type 0 opens the detail screen for one loan.
 * Any other type handles one page of loan history as an ApiResult: the loading state shows the
 * dialog, while success and error both close it, clear `isLoading` and remove the adapter's footer
 * row. A successful page adds its loans to the end of the adapter's list and updates `isLastPage`.
 * An error opens OtpErrorDialogFragment.
 */
package com.alvatia.public_classes

import android.content.Intent
import com.calletor.R
import com.calletor.models.LoanContent
import com.calletor.models.LoanHistoryResponse
import com.calletor.ui.LoanStatementDetailsActivity
import com.calletor.ui.StatementActivity

class StatementResultHandler(
    private val activity: StatementActivity,
    private val type: Int
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when(type){
            0 -> {
                p1 as LoanContent
                // Only the account number is sent to the detail screen, under the key
                // "statement_item".
                val statement = p1.loanAccountNumber
                val intent = Intent(activity, LoanStatementDetailsActivity::class.java)
                intent.putExtra("statement_item", statement)
                intent.putExtra("contact_us_url", activity.contactUsUrl)
                activity.startActivity(intent)
            }
            else ->{
                p1 as ApiResult<*>
                when (p1) {
                    is LoadingState<*> -> {
                        activity.loadingDialog.show()
                    }

                    is SuccessState<*> -> {
                        activity.loadingDialog.dismiss()
                        activity.isLoading = false
                        val adapter = activity.adapter
                        // Drop the loading footer row that follows the items
                        if (adapter.isLoaderVisible && adapter.items.isNotEmpty()) {
                            adapter.isLoaderVisible = false
                            // The footer row comes right after the last item, so its position
                            // equals items.size. With 10 items, position 10 is removed.
                            adapter.notifyItemRangeRemoved(adapter.items.size, 1)
                        }
                        val data = (p1.value as LoanHistoryResponse).response
                        // Each loan is copied, and the string templates turn null fields into the
                        // text "null". Null content gives an empty list, so nothing is added.
                        val list = data?.content?.map { loanContent ->
                            LoanContent(
                                principalLoanAmount = loanContent.principalLoanAmount,
                                disbursalDate = "${loanContent.disbursalDate}",
                                loanAccountNumber = "${loanContent.loanAccountNumber}",
                                loanStatus = "${loanContent.loanStatus}"
                            )
                        } ?: emptyList()
                        if (list.isNotEmpty()) {
                            val items = adapter.items
                            // Items are inserted starting at the old size. With 10 existing items
                            // and 5 new ones, positions 10 to 14 are reported.
                            val start = items.size
                            items.addAll(list)
                            adapter.notifyItemRangeInserted(start, list.size)
                        }
                        // If `isLast` is null, it counts as not the last page.
                        activity.isLastPage = data?.isLast == true
                    }

                    is ErrorState -> {
                        activity.loadingDialog.dismiss()
                        activity.isLoading = false
                        val adapter = activity.adapter
                        // Drop the loading footer row that follows the items
                        if (adapter.isLoaderVisible && adapter.items.isNotEmpty()) {
                            adapter.isLoaderVisible = false
                            adapter.notifyItemRangeRemoved(adapter.items.size, 1)
                        }
                        // The message is passed on unchanged even if it is null, unlike the OTP
                        // error path, which substitutes "Unknown Error".
                        val message = p1.message
                        val title = activity.resources.getString(R.string.oops_something_went_wrong)
                        val listener = {}
                        val bottomSheet = OtpErrorDialogFragment()
                        val bundle = BundleFactory.create(4, "attemptsLeft", "message", message)
                        bundle.putString("messageTitle", title)
                        bundle.putInt("currentAttempt", 1)
                        bottomSheet.arguments = bundle
                        bottomSheet.callback = listener
                        bottomSheet.show(activity.supportFragmentManager, "OtpErrorDialog")
                    }
                }
            }
        }
    }
}
