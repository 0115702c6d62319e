package com.calletor.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** Wraps the offer the customer selected. */
data class LoanOfferAccepted(
    @SerializedName("selectedLoanOffer") @Expose var selectedLoanOffer: SelectedLoanOffer
)
