/*
 * Pairs a timestamp with a list of float readings, which Gson serializes under the keys "a" and
 * "b".
 */
package com.alvatia.public_classes

import com.google.gson.annotations.SerializedName

data class BehaviouralSensorData(
    @field:SerializedName("a") val timestamp: Long,
    @SerializedName("b") val values: ArrayList<Float>
)
