package com.alvatia.public_classes

import com.google.gson.annotations.SerializedName

/**
 * The SDK's app log: which event, the session, the internal data the backend handed over (decrypted,
 * or null), and the device data at that time.
 */
data class AppLog(
    @SerializedName("a") val type: Int,
    @SerializedName("b") val sessionId: String,
    @SerializedName("c") val internalData: String?,
    @SerializedName("d") val deviceData: Any?
)
