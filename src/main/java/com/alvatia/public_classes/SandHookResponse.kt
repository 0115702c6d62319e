/*
 * Holds a SandHook detection result that Gson fills from the JSON keys a, b and c; only the
 * detection flag is readable from outside.
 */
package com.alvatia.public_classes

import com.google.gson.annotations.SerializedName

data class SandHookResponse(
    @SerializedName("a")
    private val sandHookDetectionResult: Boolean,

    @SerializedName("b")
    private val sandHookFilePaths: List<String>?,

    @SerializedName("c")
    private val sandHookLibraries: List<String>
){
    fun getSandHookDetectionResult(): Boolean {
        return sandHookDetectionResult
    }
}
