/*
 * Carries the measurements of one fling gesture between two touch events: their coordinates,
 * pressures, touch axes, and down and event times, plus velocity and a swipe direction label.
 */
package com.alvatia.public_classes

import com.google.gson.annotations.SerializedName

/**
 * Gson writes and reads each property under the single-letter key in its SerializedName, not under
 * the property name.
 */
data class OnFling(
        @SerializedName("a")val eventOneX: Float,
        @SerializedName("b")val eventOneY: Float,
        @SerializedName("c")val eventTwoX: Float,
        @SerializedName("d")val eventTwoY: Float,
        @SerializedName("e")val velocityX: Float,
        @SerializedName("f")val velocityY: Float,
        @SerializedName("g")val swipeDirection: String,
        @SerializedName("h")val downTimeEventOne: Long,
        @SerializedName("i")val downTimeEventTwo: Long,
        @SerializedName("j")val pressureOne: Float,
        @SerializedName("k")val pressureTwo: Float,
        @SerializedName("l")val eventTimeOne: Long,
        @SerializedName("m")val eventTimeTwo: Long,
        @SerializedName("n")val touchMinorOne: Float,
        @SerializedName("o")val touchMajorOne: Float,
        @SerializedName("p")val touchMinorTwo: Float,
        @SerializedName("q")val touchMajorTwo: Float
)
