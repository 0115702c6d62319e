package com.calletor.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** Body of user-kyc/init-kyc. */
class FetchAadharRequest(
    @SerializedName("aadhaarNumber") @Expose var aadhaarNumber: String? = null,
    @SerializedName("captcha") @Expose var captcha: String? = null
)
