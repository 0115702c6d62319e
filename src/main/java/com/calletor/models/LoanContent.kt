package com.calletor.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** One loan in the loan history. */
data class LoanContent(
    @SerializedName("principalLoanAmount") @Expose var principalLoanAmount: Double?,
    @SerializedName("disbursalDate") @Expose var disbursalDate: String?,
    @SerializedName("loanAccountNumber") @Expose var loanAccountNumber: String?,
    @SerializedName("loanStatus") @Expose var loanStatus: String?
)
