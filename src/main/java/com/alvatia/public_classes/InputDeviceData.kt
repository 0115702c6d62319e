/*
 * Holds two strings, name and vendor, which Gson writes under the keys a and b.
 */
package com.alvatia.public_classes

import com.google.gson.annotations.SerializedName

data class InputDeviceData(
    @SerializedName("a") val name: String,
    @SerializedName("b") val vendor: String
)
