package com.alvatia.public_classes

import com.google.gson.annotations.SerializedName

/**
 * A view gaining or losing focus.
 */
data class FocusEvent(
        @SerializedName("a") val viewId: String,
        @SerializedName("b") val viewClass: String,
        @SerializedName("c") val hasFocus: Boolean,
        @SerializedName("d") val eventTime: Long
)
