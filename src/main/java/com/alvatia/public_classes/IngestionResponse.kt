/*
 * Holds a device id and extra string pairs, read from JSON keys "a" and "b".
 */
package com.alvatia.public_classes

import com.google.gson.annotations.SerializedName

data class IngestionResponse(
    @SerializedName("a") val deviceId: String?,
    @SerializedName("b") private var additionalData: Map<String, String>?
)
