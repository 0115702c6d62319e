/*
 * Gson model for renderer, vendor and version strings, serialized under the keys a, b and c.
 */
package com.alvatia.public_classes

import com.google.gson.annotations.SerializedName

data class GpuInfo(
    @SerializedName("a") private val renderer: String?,
    @SerializedName("b") private val vendor: String?,
    @SerializedName("c") private val version: String?
)
