package com.calletor.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** Result of ckyc/get-otp. */
data class GetCKYCOTPResponse(
    @SerializedName("success") @Expose var success: Boolean?,
    @SerializedName("responseMessage") @Expose var responseMessage: String?
)
