package com.calletor.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** The captured selfie sent for analysis, with the captcha it answers and where it was taken. */
data class SelfieRequest(
    @SerializedName("base64") @Expose val base64: String,
    @SerializedName("captchaId") @Expose val captchaId: String,
    @SerializedName("captchaSolution") @Expose val captchaSolution: String,
    @SerializedName("googleAdvertisingId") @Expose val googleAdvertisingId: String,
    @SerializedName("source") @Expose val source: String
)
