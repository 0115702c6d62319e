/*
 * Both fields are mutable and null by default; Gson writes them under "a" and "b" and omits nulls
 * by default.
 */
package com.alvatia.public_classes

import com.google.gson.annotations.SerializedName

data class EnvironmentDetails(
    @SerializedName("a") var playProtectVerdict: String? = null,
    @SerializedName("b") var appAccessRiskVerdict: Map<String, List<String>>? = null
)
