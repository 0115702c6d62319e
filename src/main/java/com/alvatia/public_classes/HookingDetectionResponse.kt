/*
 * Holds an overall boolean result plus one nullable result per check, and Gson stores each under a
 * one-letter key from a to k. The primary constructor is private, so callers build the object
 * through the secondary constructor, which has no parameter for the flag under key f.
 */
package com.alvatia.public_classes

import com.google.gson.annotations.SerializedName

/**
 * Each key is fixed by SerializedName, so renaming a property leaves the JSON unchanged, while
 * changing a letter changes the format.
 */
data class HookingDetectionResponse private constructor(

    @field : SerializedName("a")
    val hookingDetectionResult : Boolean,
    @SerializedName("b") val fridaResponse: FridaResponse?,
    @SerializedName("c") val substrateResponse: SubstrateResponse?,
    @SerializedName("d") val sandhookResponse: SandHookResponse?,
    @SerializedName("e") val virtualXposedResponse: VirtualXposedResponse?,
    @SerializedName("f") val virtualAndroidEnvironmentDetector: Boolean?,
    @SerializedName("g") val taichiResponse: TaichiResponse?,
    @SerializedName("h") val xposedResponse: XposedResponse?,
    @SerializedName("i") val suExistsResponse: ScreenStateResult?,
    @SerializedName("j") val magiskResponse: MagiskResponse?,
    @SerializedName("k") val riruResponse: RiruResponse?

) {
    // The virtual environment flag is never supplied and always starts out null.
    constructor(
        hookingDetectionResult: Boolean,
        fridaResponse: FridaResponse?,
        substrateResponse: SubstrateResponse?,
        sandhookResponse: SandHookResponse?,
        virtualXposedResponse: VirtualXposedResponse?,
        taichiResponse: TaichiResponse?,
        xposedResponse: XposedResponse?,
        suExistsResponse: ScreenStateResult?,
        magiskResponse: MagiskResponse?,
        riruResponse: RiruResponse?
    ) : this(
        hookingDetectionResult,
        fridaResponse,
        substrateResponse,
        sandhookResponse,
        virtualXposedResponse,
        null,
        taichiResponse,
        xposedResponse,
        suExistsResponse,
        magiskResponse,
        riruResponse
    )
}
