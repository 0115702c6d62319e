package com.calletor.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** The selfie and its face-match score for user-kyc/capture-selfie. */
data class SelfieScoreRequest(
    @SerializedName("faceMatchScore") @Expose var faceMatchScore: Double? = null,
    @SerializedName("selfieImageBase64") @Expose var selfieImageBase64: String? = null
)
