/*
 * Gson-mapped result of several Magisk checks: five boolean outcomes plus lists of found paths and
 * files, serialized under the single-letter JSON keys a through g.
 */
package com.alvatia.public_classes

import com.google.gson.annotations.SerializedName

data class MagiskResponse(
    @SerializedName("a") val magiskDetectionResult: Boolean,
    @SerializedName("b") val detectHiddenMagiskByIsolatedService: Boolean,
    @SerializedName("c") val isMagiskPresentFromNative: Boolean,
    @SerializedName("d") val checkMagiskProperties: Boolean,
    @SerializedName("e") val detectMagiskByFile: Boolean,
    @SerializedName("f") val magiskPaths: List<String>,
    @SerializedName("g") val magiskFiles: List<String>

)
