package com.calletor.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A bank entry read from JSON: id, name and a logo URL mapped from imgUrl, plus a local logoRes
 * that Gson skips.
 */
data class AaBank(
    @Expose
    @SerializedName("id")
    val id: String? = null,
    @Expose
    @SerializedName("name")
    val name: String? = null,
    @Expose
    @SerializedName("imgUrl")
    val logoUrl: String? = null,
    @Transient // Not serialized/deserialized by Gson by default
    val logoRes: Int? = null
)
