package com.calletor.models

import com.google.gson.annotations.SerializedName

/**
 * Response envelope with a code, a message, nullable data and an untyped error, so callers must
 * check data for null before reading the app list.
 */
data class AlternateLoanAppResponse(
    @SerializedName("responseCode")
    val responseCode: Int,

    @SerializedName("responseMessage")
    val responseMessage: String,

    @SerializedName("data")
    val data: AlternateLoanAppData?,

    @SerializedName("error")
    val error: Any?
)
