/*
 * Gson model of the collection flags. Every parameter defaults to null, so Kotlin emits a
 * no-argument constructor and a key missing from the JSON stays null.
 */
package com.alvatia.public_classes

import com.google.gson.annotations.SerializedName

/**
 * Which extra collections the config turns on; ConfigSnapshot() has every one off.
 */
data class ConfigSnapshot(
    @SerializedName("behavioural") private val behavioural: Boolean? = null,
    @SerializedName("batteryLevel") private val batteryLevel: Boolean? = null,
    @SerializedName("detailBatch") private val detailBatch: Boolean? = null,
    @SerializedName("listenerData") private val listenerData: Boolean? = null,
    @SerializedName("navigationMode") private val navigationMode: Boolean? = null,
    @SerializedName("pendingEvents") private val pendingEvents: Boolean? = null,
    @SerializedName("pendingRequests") private val pendingRequests: Boolean? = null,
    @SerializedName("sensorData") private val sensorData: Boolean? = null
) {
    /** True when the config turns behavioural tracking on. */
    fun isDeviceTrusted(): Boolean = behavioural == true
    /**
     * Like every accessor here, this compares with true, so null and false both read as off. Only
     * a JSON true turns a collection on.
     */
    fun isBatteryLevelEnabled(): Boolean = batteryLevel == true
    fun isDetailBatchEnabled(): Boolean = detailBatch == true
    fun isListenerDataEnabled(): Boolean = listenerData == true
    fun isNavigationModeEnabled(): Boolean = navigationMode == true
    fun isPendingEventsEnabled(): Boolean = pendingEvents == true
    fun isPendingRequestsEnabled(): Boolean = pendingRequests == true
    fun isSensorDataEnabled(): Boolean = sensorData == true
}
