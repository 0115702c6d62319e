/*
 * Gson model of one clipboard action on a view. It is serialized by reflection under one-letter
 * JSON keys even though its properties are private.
 */
package com.alvatia.public_classes

import com.google.gson.annotations.SerializedName

data class ClipboardEvent(
        @SerializedName("a")
        private val viewId: Int,

        @SerializedName("b")
        private val viewIdName: String,

        @SerializedName("c")
        private val viewClass: String?,

        @SerializedName("d")
        private val eventType: String,

        @SerializedName("e")
        private val eventTime:Long
)
