package com.calletor.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** The PAN and the customer's answer (status) for user-kyc/confirm-pan. */
data class ConfirmPanRequest(
    @SerializedName("pan") @Expose var pan: String? = null,
    @SerializedName("status") @Expose var status: String? = null
)
