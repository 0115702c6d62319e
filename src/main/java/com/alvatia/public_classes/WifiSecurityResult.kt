package com.alvatia.public_classes

/** The Wi-Fi security signal: whether the active network is Wi-Fi, its SSID, whether it is open, the raw security value, the Wi-Fi standard and how it was found. */
data class WifiSecurityResult(
    val isWifi: Boolean,
    val ssid: String?,
    val isOpen: Boolean?,
    val rawSecurity: String?,
    val wifiStandard: Int?,
    val details: String
)
