/*
 * The loan sits under the response key; without that key, response is null and no Loan exists.
 */
package com.calletor.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** The details of one loan. */
data class LoanDetailsResposne(
    @SerializedName("response") @Expose var response: Loan?
) {
    /**
     * Amounts and tenure are boxed nullable types, so a missing figure reads null rather than 0.
     * Principal and disbursed amounts arrive separately, and nothing here relates them.
     */
    data class Loan(
        @SerializedName("loanAccountNumber") @Expose var loanAccountNumber: String?,
        @SerializedName("lendingPartner") @Expose var lendingPartner: String?,
        @SerializedName("principalLoanAmount") @Expose var principalLoanAmount: Double?,
        @SerializedName("disbursedLoanAmount") @Expose var disbursedLoanAmount: Double?,
        @SerializedName("loanStatus") @Expose var loanStatus: String?,
        @SerializedName("tenureInDays") @Expose var tenureInDays: Int?,
        @SerializedName("disbursalDate") @Expose var disbursalDate: String?,
        @SerializedName("closedDate") @Expose var closedDate: String?
    )
}
