package com.calletor.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** The CKYC OTP the customer entered. */
data class OtpVerifyRequest(
    @SerializedName("otp") @Expose var otp: String
)
