/*
 * Gson-mapped record holding a root message, a hooking message, and the hooking and mock-location
 * responses, each under a single-letter JSON key.
 */
package com.alvatia.public_classes

import com.google.gson.annotations.SerializedName

data class ExplanationData(
    @SerializedName("a") private val rootMessage: RootDetectionMessage?,
    @SerializedName("b") private val hookingMessage: String,
    @SerializedName("c") private val hookingDetectionResponse: HookingDetectionResponse,
    @SerializedName("d") private val mockLocationResponse: MockLocationResponse
)
