package com.calletor.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** Body of payin/v2/initiate: the repayment option the customer chose, its type and amount. */
data class PayInRequest(
    @SerializedName("type") @Expose val type: String? = null,
    @SerializedName("amount") @Expose val amount: Double? = null
)
