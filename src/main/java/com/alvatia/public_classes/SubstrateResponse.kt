package com.alvatia.public_classes

import com.google.gson.annotations.SerializedName

/**
 * Gson uses the single-letter keys, so renaming a property leaves the JSON unchanged.
 */
data class SubstrateResponse(
    @SerializedName("a") val substrateDetectionResult: Boolean,
    @SerializedName("b") val substrateFilePaths: List<String>,
    @SerializedName("c") val substrateLibraries: List<String>
)
