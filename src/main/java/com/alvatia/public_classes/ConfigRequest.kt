/*
 * Gson request body whose fields are written under single-letter JSON keys. The nullable vars can
 * be set after construction, and by default Gson leaves null ones out of the output.
 */
package com.alvatia.public_classes

import com.google.gson.annotations.SerializedName

data class ConfigRequest(
    @SerializedName("a")
    val requestId: String,
    @SerializedName("b")
    val sessionId: String,
    @SerializedName("c")
    val deviceParams: DeviceParams,
    @SerializedName("d")
    var clientParams: DeviceInfo2?,
    @SerializedName("e")
    var configVersion: Int?,
    @SerializedName("f")
    var configTtl: Long?
) {
    override fun toString(): String {
        return "DataRequest(requestId=$requestId, sessionId=$sessionId, deviceParams=$deviceParams, clientParams=$clientParams, configVersion=$configVersion, configTtl=$configTtl)"
    }
}
