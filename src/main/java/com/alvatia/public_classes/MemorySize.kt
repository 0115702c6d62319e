/*
 * Memory figures that Gson writes under keys a, b and c; lowMemory may be null.
 */
package com.alvatia.public_classes

import com.google.gson.annotations.SerializedName

data class MemorySize(
    @SerializedName("a") val total: Long,
    @SerializedName("b") val available: Long,
    @SerializedName("c") val lowMemory: Boolean?
)
