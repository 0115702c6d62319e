package com.alvatia.public_classes

import com.google.gson.annotations.SerializedName

/**
 * The intelligence fetch reply: the reference the backend keeps the device under, and the device
 * flags it read from the request's device params.
 */
data class IntelligenceDetails(
    @SerializedName("reference") val reference: String?,
    @SerializedName("newDevice") val newDevice: Boolean?,
    @SerializedName("isRooted") val isRooted: Boolean?,
    @SerializedName("isEmulator") val isEmulator: Boolean?,
    @SerializedName("isDebuggable") val isDebuggable: Boolean?,
    @SerializedName("isHooked") val isHooked: Boolean?,
    @SerializedName("isTampered") val isTampered: Boolean?,
    @SerializedName("isDevOptOn") val isDevOptOn: Boolean?
)
