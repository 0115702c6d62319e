package com.calletor.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Request body that reports whether the redirect succeeded, serialized under the isSuccessful key.
 */
data class AaRedirectCallbackRequest(
    @Expose
    @SerializedName("isSuccessful")
    var isSuccessful: Boolean
)
