package com.calletor.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** Body of user-kyc/personal-details; param3 is cleared when the intelligence call fails. */
data class FullRequest(
    @SerializedName("param3") @Expose var param3: String? = null
)
