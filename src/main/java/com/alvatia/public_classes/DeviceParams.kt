package com.alvatia.public_classes

import com.google.gson.annotations.SerializedName

/**
 * The device signals collected for a score request (ConfigRequest key "c"); the backend reads the
 * flags by these keys.
 */
data class DeviceParams(
    @SerializedName("deviceId") val deviceId: String?,
    @SerializedName("brand") val brand: String?,
    @SerializedName("model") val model: String?,
    @SerializedName("manufacturer") val manufacturer: String?,
    @SerializedName("osVersion") val osVersion: String?,
    @SerializedName("sdkInt") val sdkInt: Int,
    @SerializedName("isRooted") val isRooted: Boolean,
    @SerializedName("isEmulator") val isEmulator: Boolean,
    @SerializedName("isDebuggable") val isDebuggable: Boolean,
    @SerializedName("isHooked") val isHooked: Boolean,
    @SerializedName("isTampered") val isTampered: Boolean,
    @SerializedName("isDevOptOn") val isDevOptOn: Boolean,
    @SerializedName("isUsbDebugging") val isUsbDebugging: Boolean,
    @SerializedName("isProxy") val isProxy: Boolean,
    @SerializedName("isVpn") val isVpn: Boolean,
    @SerializedName("findings") val findings: List<String>
)
