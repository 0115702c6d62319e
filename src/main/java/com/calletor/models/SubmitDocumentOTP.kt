package com.calletor.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** The document-signing OTP and the signer's details. */
data class SubmitDocumentOTP(
    @SerializedName("otp") @Expose var otp: String,
    @SerializedName("userSigningDetails") @Expose var userSigningDetails: UserSigningDetails
)
