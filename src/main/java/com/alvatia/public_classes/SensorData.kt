/*
 * Pairs a sensor name and vendor name, serialized by Gson under keys a and b.
 */
package com.alvatia.public_classes

import com.google.gson.annotations.SerializedName

data class SensorData(
    @SerializedName("a") private val sensorName: String,
    @SerializedName("b") private val vendorName: String
)
