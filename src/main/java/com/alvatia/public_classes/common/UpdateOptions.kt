package com.alvatia.public_classes.common

/**
 * The options to change in a running session: "UNDEFINED" keeps the current value, null clears it,
 * and an empty map keeps the current attributes.
 */
data class UpdateOptions(
    val phoneNumber: String? = "UNDEFINED",
    val phoneInputType: String? = "UNDEFINED",
    val otpInputType: String? = "UNDEFINED",
    val userId: String? = "UNDEFINED",
    val userEventType: String? = "UNDEFINED",
    val merchantId: String? = "UNDEFINED",
    val additionalAttributes: Map<String, String> = emptyMap()
)
