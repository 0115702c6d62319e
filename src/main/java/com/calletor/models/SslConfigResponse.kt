/*
 * Gson reads the pin answer as a success flag, the leaf and intermediate certificate pins, and the
 * expiry exactly as the server sent it, left as an unparsed string.
 */
package com.calletor.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** The SSL pins for the main host. */
data class SslConfigResponse(
    @SerializedName("success") @Expose var success: Boolean,
    @SerializedName("configData") @Expose var configData: ConfigData?,
    @SerializedName("expirationDate") @Expose var expirationDateRaw: String? = null
) {
    data class ConfigData(
        @SerializedName("sslPinLeaf") @Expose var sslPinLeaf: String?,
        @SerializedName("sslPinIntermediate") @Expose var sslPinIntermediate: String?
    )
}
