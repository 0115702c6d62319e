package com.alvatia.public_classes

import com.google.gson.annotations.SerializedName

/**
 * The root detector's findings. Gson uses the single-letter keys "a" to "p", in declaration order,
 * so renaming a property leaves the JSON unchanged.
 */
data class RootDetectionMessage(
    @SerializedName("a") val rootDetectionResult: Boolean,
    @SerializedName("b") val hasTestKeys: Boolean,
    @SerializedName("c") val rootPaths: List<Any?>,
    @SerializedName("d") val suBinaries: List<Any?>,
    @SerializedName("e") val busyboxBinaries: List<Any?>,
    @SerializedName("f") val magiskBinaries: List<Any?>,
    @SerializedName("g") val dangerousProps: List<Any?>,
    @SerializedName("h") val rwPaths: List<Any?>,
    @SerializedName("i") val suExists: Boolean,
    @SerializedName("j") val rootPackages: List<Any?>,
    @SerializedName("k") val rootCloakingDetected: Boolean,
    @SerializedName("l") val isRootedFromNative: Boolean,
    @SerializedName("m") val selinuxFlag: Boolean?,
    @SerializedName("n") val nativeProbeResult: Boolean?,
    @SerializedName("o") val extraCheckResult: Boolean?,
    @SerializedName("p") val keyStoreIntact: Boolean
)
