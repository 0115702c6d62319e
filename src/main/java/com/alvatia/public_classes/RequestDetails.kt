/*
 * Carries a request's package name, nonce and timestamp, all defaulting to null; Gson writes them
 * under the keys a, b and c.
 */
package com.alvatia.public_classes

import com.google.gson.annotations.SerializedName

data class RequestDetails(
    @SerializedName("a") var requestPackageName: String? = null,
    @SerializedName("b") var nonce: String? = null,
    @SerializedName("c") var timestampMillis: String? = null
)
