package com.alvatia.public_classes

import com.google.gson.annotations.SerializedName

/** The system properties for the OS build data: the digest ones as "key : value" lines, and all of them. */
data class DeviceReport(
    @SerializedName("a") val digests: List<String>,
    @SerializedName("b") val properties: Map<String, String>
)
