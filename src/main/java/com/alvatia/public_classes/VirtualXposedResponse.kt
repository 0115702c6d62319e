/*
 * Gson maps the single-letter JSON keys a, b and c onto two detection flags and a string list.
 */
package com.alvatia.public_classes

import com.google.gson.annotations.SerializedName

data class VirtualXposedResponse(
    @SerializedName("a") val virtualXposedDetectionResult: Boolean,
    @SerializedName("b") val hasVirtualXposedIndicators: Boolean,
    @SerializedName("c") val virtualXposedFiles: List<String>
)
