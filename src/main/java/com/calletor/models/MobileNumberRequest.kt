package com.calletor.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** The mobile number that auth/initiate-otp sends the OTP to. */
data class MobileNumberRequest(
    @SerializedName("phone") @Expose var phone: String?,
    @SerializedName("countryCode") @Expose var countryCode: String?
)
