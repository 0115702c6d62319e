package com.alvatia.public_classes

import com.google.gson.annotations.SerializedName

/**
 * Raw OS build information and related security details.
 *
 * @property fingerprint The build fingerprint.
 * @property androidVersion The Android version.
 * @property sdkVersion The SDK version.
 * @property kernelVersion The kernel version.
 * @property codecList The list of codecs.
 * @property encryptionStatus The encryption status.
 * @property securityProvidersData Data about the security providers.
 * @property kernelArch The kernel architecture.
 * @property kernelName The kernel name.
 * @property systemProperties Raw system properties, if any.
 */
data class OsBuildRawData(

    @SerializedName("a")
    val fingerprint: String?,

    @SerializedName("b")
    val androidVersion: String?,

    @SerializedName("c")
    val sdkVersion: String?,

    @SerializedName("d")
    val kernelVersion: String?,

    @SerializedName("e")
    val codecList: List<Any>,

    @SerializedName("f")
    val encryptionStatus: String?,

    @SerializedName("g")
    val securityProvidersData: List<EventBatch>,

    @SerializedName("h")
    val kernelArch: String?,

    @SerializedName("i")
    val kernelName: String?,

    @SerializedName("l")
    val systemProperties: ByteArray?
)
