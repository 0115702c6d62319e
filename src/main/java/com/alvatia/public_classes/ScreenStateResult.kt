/*
 * Holds the popups found on screen and a detected flag; Gson writes them under the keys a and b.
 */
package com.alvatia.public_classes

import com.google.gson.annotations.SerializedName

data class ScreenStateResult(
    @SerializedName("a") val popups: List<String>,
    @SerializedName("b") val detected: Boolean
)
