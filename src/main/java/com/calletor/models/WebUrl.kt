package com.calletor.models

import com.google.gson.annotations.SerializedName

/** One in-app web URL. */
data class WebUrl(
    @SerializedName("key") val key: String? = null,
    @SerializedName("value") val value: String? = null
)
