package com.alvatia.public_classes

import com.google.gson.annotations.SerializedName

/**
 * The client's parameters as the options give them; enum values by name.
 */
data class DeviceInfo2(
    @SerializedName("a") val phoneNumber: String?,
    @SerializedName("b") val userId: String?,
    @SerializedName("c") val phoneInputType: String?,
    @SerializedName("d") val otpInputType: String?,
    @SerializedName("e") val userEventType: String?,
    @SerializedName("f") val sessionId: String?,
    @SerializedName("g") val merchantId: String?,
    @SerializedName("h") val additionalAttributes: Map<String, String>?
)
