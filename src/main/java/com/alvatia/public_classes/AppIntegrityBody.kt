/*
 * Gson payload that pairs an integrity token with request details; each property is written under
 * a one-letter JSON key rather than its Kotlin name.
 */
package com.alvatia.public_classes

import com.google.gson.annotations.SerializedName

data class AppIntegrityBody(
    @SerializedName("a") var integrityToken: String,
    @SerializedName("b") var packageName: String?,
    @SerializedName("c") var requestId: String,
    @SerializedName("d") var sessionId: String?,
    @SerializedName("e") var cookie: String?,
    @SerializedName("f") var tokenType: String?
)
