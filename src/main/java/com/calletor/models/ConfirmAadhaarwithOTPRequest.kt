package com.calletor.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** The Aadhaar number and the customer's answer (CONFIRMED or DENIED). */
data class ConfirmAadhaarwithOTPRequest(
    @SerializedName("aadhaar") @Expose var aadhaar: String? = null,
    @SerializedName("status") @Expose var status: String? = null
)
