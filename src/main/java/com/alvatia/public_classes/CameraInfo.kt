/*
 * A camera's id, facing and orientation, which Gson writes under one-letter keys.
 */
package com.alvatia.public_classes

import com.google.gson.annotations.SerializedName

data class CameraInfo(
    @SerializedName("a") val cameraId: String,
    @SerializedName("b") val facing: String,
    @SerializedName("c") val orientation: String
)
