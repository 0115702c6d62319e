/*
 * Holds an integrity verdict for Gson under the one-letter keys a to d. The certificate digests
 * default to an empty list.
 */
package com.alvatia.public_classes

import com.google.gson.annotations.SerializedName

data class AppIntegrity(
    @SerializedName("a") var appRecognitionVerdict: String? = null,
    @SerializedName("b") var packageName: String? = null,
    @SerializedName("c") var certificateSha256Digest: List<String?> = listOf(),
    @SerializedName("d") var versionCode: String? = null
)
