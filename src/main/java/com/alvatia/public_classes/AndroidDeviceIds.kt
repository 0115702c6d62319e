package com.alvatia.public_classes

import com.google.gson.annotations.SerializedName

/**
 * `AndroidDeviceIDs` holds the identifiers collected from an Android device.
 *
 * @property androidId The Android ID of the device.
 * @property gsfId The Google Services Framework ID.
 * @property widevineDrmId The Widevine DRM device ID.
 * @property clearKeyDrmId The ClearKey DRM device ID.
 * @property serialNumber Android Build SerialNumber of a device
 * @property imeiNumber IMEI (International Mobile Equipment Identity) number of a device.
 * @property meidNumber MEID (Mobile Equipment Identifier) number of a device.
 * @property esnNumber ESN (Electronic Serial Number) of a device.
 * @property macAddress The MAC address of a device.
 * @property iccid ICCID (Integrated Circuit Card Identifier), the serial number of a SIM card.
 * @property ismiNumber ISMI Number (International Mobile Subscriber Identity) of the device.
 * @property msisdn MSISDN Number (PhoneNumber) of the device.
 * @property sign3Key A key for the device.
 * @property adsId Advertising ID
 * @property macAddresses MAC addresses keyed by network interface.
 */
data class AndroidDeviceIds(
    @SerializedName("a")
    val androidId: String?,
    @SerializedName("b")
    val gsfId: String?,
    @SerializedName("c")
    val widevineDrmId: String?,
    @SerializedName("d")
    val clearKeyDrmId: String? = null,
    @SerializedName("e")
    val serialNumber: String?,
    @SerializedName("f")
    val imeiNumber: String?,
    @SerializedName("g")
    val meidNumber: String? = null,
    @SerializedName("h")
    val esnNumber: String? = null,
    @SerializedName("i")
    val macAddress: String?,
    @SerializedName("j")
    val iccid: String? = null,
    @SerializedName("k")
    val ismiNumber: String?,
    @SerializedName("l")
    val msisdn: String? = null,
    @SerializedName("m")
    val sign3Key: String? = null,
    @SerializedName("n")
    val adsId: String?,
    @SerializedName("o")
    val macAddresses: Map<String, String>?
) {
    /**
     * Serialized JSON uses the single-letter keys "a" to "o", so renaming a property leaves the
     * output unchanged, but editing a key changes the format that readers expect. Properties
     * without a default must still be passed explicitly, though null is allowed. This string uses
     * the Kotlin property names and prints every identifier in full, with absent ones shown as
     * "null".
     */
    override fun toString(): String {
        return "AndroidDeviceIDs(" +
                "androidId=$androidId, " +
                "gsfId=$gsfId, " +
                "widevineDrmId=$widevineDrmId, " +
                "clearKeyDrmId=$clearKeyDrmId, " +
                "serialNumber=$serialNumber, " +
                "imeiNumber=$imeiNumber, " +
                "meidNumber=$meidNumber, " +
                "esnNumber=$esnNumber, " +
                "macAddress=$macAddress, " +
                "iccid=$iccid, " +
                "ismiNumber=$ismiNumber, " +
                "msisdn=$msisdn, " +
                "sign3Key=$sign3Key, " +
                "adsId=$adsId, " +
                "macAddresses=$macAddresses" +
                ")"
    }
}
