package com.calletor.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** Figures computed from the selected offer and its schedules. */
data class LoanDetails(
    @SerializedName("amountDisbursable") @Expose var amountDisbursable: Double,
    @SerializedName("emiAmount") @Expose var emiAmount: Double,
    @SerializedName("dueDates") @Expose var dueDates: List<String>,
    @SerializedName("interest") @Expose var interest: Double,
    @SerializedName("processingFee") @Expose var processingFee: Double,
    @SerializedName("numberOfInstallments") @Expose var numberOfInstallments: Int,
    @SerializedName("interestRate") @Expose var interestRate: Double
)
