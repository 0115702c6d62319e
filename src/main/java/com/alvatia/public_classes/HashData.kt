/*
 * Holds a snapshot of device signals for JSON serialization with Gson: integrity and environment
 * flags, device identifiers, memory figures, coordinates, SIM details and airplane-mode states.
 * Each @SerializedName key is identical to its property name, so the JSON keys equal the Kotlin
 * names.
 */
package com.alvatia.public_classes

import com.google.gson.annotations.SerializedName
import java.util.HashMap
import com.alvatia.public_classes.common.SimDetails as SimInfo

/**
 * Only androidId, totalMemory and availableMemory are non-null, so they must be supplied at
 * construction, while every other value may be null. Every property except airplaneModeStates is
 * private, which leaves that Long-keyed map as the only one readable from outside.
 */
data class HashData(
    @SerializedName("isRooted") private val isRooted: Boolean?,
    @SerializedName("isHooking") private val isHooking: Boolean?,
    @SerializedName("isVpn") private val isVpn: Boolean?,
    @SerializedName("isProxy") private val isProxy: Boolean?,
    @SerializedName("isGeoSpoofed") private val isGeoSpoofed: Boolean?,
    @SerializedName("isEmulator") private val isEmulator: Boolean?,
    @SerializedName("isRemoteAppProviders") private val isRemoteAppProviders: Boolean?,
    @SerializedName("isMirroredScreen") private val isMirroredScreen: Boolean?,
    @SerializedName("isCloned") private val isCloned: Boolean?,
    @SerializedName("isFactoryReset") private val isFactoryReset: Boolean?,
    @SerializedName("isAppTampering") private val isAppTampering: Boolean?,
    @SerializedName("androidId") private val androidId: String,
    @SerializedName("gsfId") private val gsfId: String?,
    @SerializedName("adId") private val adId: String?,
    @SerializedName("drmId") private val drmId: String?,
    @SerializedName("totalMemory") private val totalMemory: Long,
    @SerializedName("availableMemory") private val availableMemory: Long,
    @SerializedName("latitude") private val latitude: Double?,
    @SerializedName("longitude") private val longitude: Double?,
    @SerializedName("simInfoList") private val simInfoList: List<SimInfo>?,
    @SerializedName("airplaneModeStates") val airplaneModeStates: HashMap<Long, Boolean>?
)
