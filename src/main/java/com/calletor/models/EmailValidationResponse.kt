/*
 * Gson model of an email-verification reply with a numeric code, a message, a requestId and an
 * isVerified flag. The error field is typed Any, so Gson fills it with whatever JSON value
 * arrives.
 */
package com.calletor.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class EmailValidationResponse(
    @SerializedName("responseCode") @Expose var responseCode: Int? = null,
    @SerializedName("responseMessage") @Expose var responseMessage: String? = null,
    @SerializedName("requestId") @Expose var requestId: String? = null,
    @SerializedName("isVerified") @Expose var isVerified: Boolean? = null,
    @SerializedName("error") @Expose var error: Any? = null
)
