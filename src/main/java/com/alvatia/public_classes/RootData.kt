/*
 * Gson model of the root and hooking checks, each written under a one-letter JSON key. The private
 * properties are still serialized, because Gson reads fields by reflection.
 */
package com.alvatia.public_classes

import com.google.gson.annotations.SerializedName

data class RootData(

    @SerializedName("a")
    private val xposedHooks: Boolean,

    @SerializedName("b")
    private val dualWorkProfile: DetectionResult,

    @SerializedName("c")
    private val xPrivacyLua: DetectionResult,

    @SerializedName("d")
    private val twrp: DetectionResult,

    @SerializedName("e")
    private val xposedModules: List<String?>,

    @SerializedName("f")
    private val dangerousApps: DetectionResult,

    @SerializedName("g")
    private val rootPackages: DetectionResult
) {
    /**
     * For callers that have no hook result; xposedHooks is recorded as false.
     */
    constructor(
        dualWorkProfile: DetectionResult,
        xPrivacyLua: DetectionResult,
        twrp: DetectionResult,
        xposedModules: List<String?>,
        dangerousApps: DetectionResult,
        rootPackages: DetectionResult
    ) : this(false, dualWorkProfile, xPrivacyLua, twrp, xposedModules, dangerousApps, rootPackages)
}
