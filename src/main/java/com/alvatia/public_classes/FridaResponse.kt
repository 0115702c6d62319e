package com.alvatia.public_classes

import com.google.gson.annotations.SerializedName

/**
 * Gson uses the single-letter keys, so renaming a property leaves the JSON unchanged.
 */
data class FridaResponse(
    @SerializedName("a") val fridaDetectionResult: Boolean,
    @SerializedName("b") val isFridaServerRunning: Boolean,
    @SerializedName("c") val isFridaPresentFromNative: Boolean,
    @SerializedName("d") val fridaLibraries: List<String>
)
