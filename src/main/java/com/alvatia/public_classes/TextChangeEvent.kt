package com.alvatia.public_classes

import com.google.gson.annotations.SerializedName

/**
 * One edit in a text field: where and how many characters changed, never the text itself.
 */
data class TextChangeEvent(
        @SerializedName("a") val viewId: String,
        @SerializedName("b") val start: Int,
        @SerializedName("c") val before: Int,
        @SerializedName("d") val count: Int,
        @SerializedName("e") val eventTime: Long
)
