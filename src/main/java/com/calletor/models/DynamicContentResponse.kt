/*
 * Gson model of a reply envelope holding a code, a message, a list of ScreenContent items under
 * "data", and an error string. Each field stays null when its key is missing.
 */
package com.calletor.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class DynamicContentResponse(
    @SerializedName("responseCode")
    @Expose
    val responseCode: String? = null,
    @SerializedName("responseMessage")
    @Expose
    val responseMessage: String? = null,
    @SerializedName("data")
    @Expose
    val data: List<ScreenContent>? = null,
    @SerializedName("error")
    @Expose
    val error: String? = null
)
