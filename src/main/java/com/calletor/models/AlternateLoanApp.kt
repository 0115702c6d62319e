package com.calletor.models

import com.google.gson.annotations.SerializedName

/**
 * One alternate loan app entry: a display name, a logo URL and a redirect URL, each declared
 * non-null.
 */
data class AlternateLoanApp(
    @SerializedName("name")
    val name: String,

    @SerializedName("logoUrl")
    val logoUrl: String,

    @SerializedName("redirectUrl")
    val redirectUrl: String
)
