package com.alvatia.public_classes

import com.google.gson.annotations.SerializedName

/**
 * One long press; times are on the elapsed-realtime clock. Gson writes the one-letter keys.
 */
data class LongPressEvent(
        @SerializedName("a") val x: Float,
        @SerializedName("b") val y: Float,
        @SerializedName("c") val downTime: Long,
        @SerializedName("d") val pressure: Float,
        @SerializedName("e") val eventTime: Long,
        @SerializedName("f") val touchMinor: Float,
        @SerializedName("g") val touchMajor: Float
)
