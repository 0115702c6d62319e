package com.alvatia.public_classes

import com.google.gson.annotations.SerializedName

/**
 * One single tap; times are on the elapsed-realtime clock. Gson writes the one-letter keys.
 */
data class TapEvent(
        @SerializedName("a") val x: Float,
        @SerializedName("b") val y: Float,
        @SerializedName("c") val downTime: Long,
        @SerializedName("d") val pressure: Float,
        @SerializedName("e") val pointerCount: Int,
        @SerializedName("f") val eventTime: Long,
        @SerializedName("g") val touchMinor: Float,
        @SerializedName("h") val touchMajor: Float
)
