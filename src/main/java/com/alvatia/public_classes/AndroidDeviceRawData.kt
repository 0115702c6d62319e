/*
 * Holds a device's raw data in five parts that Gson serializes under short single-letter keys;
 * only the first two parts may be null.
 */
package com.alvatia.public_classes

import com.google.gson.annotations.SerializedName

data class AndroidDeviceRawData(
    @SerializedName("a") val androidDeviceIDs: AndroidDeviceIds?,
    @SerializedName("b") val deviceStateRawData: DeviceStateRawData?,
    @SerializedName("c") val hardwareFingerprintRawData: HardwareFingerprintRawData,
    @SerializedName("d") val installedAppsRawData: InstalledAppsRawData,
    @SerializedName("e") val osBuildRawData: OsBuildRawData
)
