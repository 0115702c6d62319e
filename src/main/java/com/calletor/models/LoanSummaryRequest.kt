package com.calletor.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** The accepted offer and its computed loan details, sent for acceptance and the loan documents. */
data class LoanSummaryRequest(
    @SerializedName("loanOfferAccepted") @Expose var loanOfferAccepted: LoanOfferAccepted,
    @SerializedName("loanDetails") @Expose var loanDetails: LoanDetails
)
