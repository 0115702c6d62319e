package com.alvatia.public_classes

import com.google.gson.annotations.SerializedName

/**
 * Gson uses the single-letter keys, so renaming a property leaves the JSON unchanged.
 */
data class TaichiResponse(
    @SerializedName("a") val taichiDetectionResult: Boolean,
    @SerializedName("b") val taichiPackages: List<String>,
    @SerializedName("c") val taichiFiles: List<String>,
    @SerializedName("d") val hasTaichiProperties: Boolean,
    @SerializedName("e") val taichiClasses: List<String>
)
