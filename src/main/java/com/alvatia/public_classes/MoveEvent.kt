package com.alvatia.public_classes

import com.google.gson.annotations.SerializedName

/**
 * One ACTION_MOVE sample; times are on the elapsed-realtime clock. Gson writes the one-letter keys.
 */
data class MoveEvent(
        @SerializedName("a") val x: Float,
        @SerializedName("b") val y: Float,
        @SerializedName("c") val downTime: Long,
        @SerializedName("d") val downTimeTwo: Long,
        @SerializedName("e") val pressure: Float,
        @SerializedName("f") val pointerCount: Int,
        @SerializedName("g") val eventTime: Long,
        @SerializedName("h") val touchMinor: Float,
        @SerializedName("i") val touchMajor: Float
)
