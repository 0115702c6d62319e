/*
 * Gson model holding nullable biometrics data under "d" and reassignable capture parameters under
 * "e".
 */
package com.alvatia.public_classes

import com.google.gson.annotations.SerializedName

data class DeviceParamsBehavioural(
    @SerializedName("d") val behaviouralBiometricsData: BehaviouralBiometricsData?,
    @SerializedName("e") var captureParamsBehavioural: CaptureParams
)
