package com.alvatia.public_classes

import com.google.gson.annotations.SerializedName

/**
 * Gson uses the single-letter keys, so renaming a property leaves the JSON unchanged.
 */
data class RiruResponse(
    @SerializedName("a") val riruDetectionResult: Boolean,
    @SerializedName("b") val riruLibraries: List<*>,
    @SerializedName("c") val riruFiles: List<*>,
    @SerializedName("d") val hasRiruNativeBridge: Boolean
)
