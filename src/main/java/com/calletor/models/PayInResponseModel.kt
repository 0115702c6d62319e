/*
 * Wraps a pay-in reply read from JSON: a response code and message, a nested PayInResponse and an
 * error string.
 */
package com.calletor.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PayInResponseModel(@Expose @SerializedName("responseCode") var responseCode: Int? = null,
                              @Expose @SerializedName("responseMessage") var responseMessage: String? = null,
                              @Expose @SerializedName("response") var response: PayInResponse? = null,
                              @Expose @SerializedName("error") var error: String? = null)
