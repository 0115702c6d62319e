package com.calletor.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** The Aadhaar OTP, or a status such as RE_TRIGGER to resend it. */
data class ConfirmAadharOTPRequest(
    @SerializedName("otp") @Expose var otp: String? = null,
    @SerializedName("status") @Expose var status: String? = null
)
