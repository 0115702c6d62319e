package com.calletor.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** Amount, tenure and product of the selected offer. */
data class SelectedLoanOffer(
    @SerializedName("loanAmount") @Expose var loanAmount: Int,
    @SerializedName("tenure") @Expose var tenure: Tenure,
    @SerializedName("productCode") @Expose var productCode: String
)
