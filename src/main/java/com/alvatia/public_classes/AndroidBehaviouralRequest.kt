/*
 * Gson request body that carries a request id, an app session id, behavioural device parameters
 * and optional client parameters under the JSON keys "a" to "d".
 */
package com.alvatia.public_classes

import com.google.gson.annotations.SerializedName
import com.alvatia.public_classes.DeviceInfo2 as SuspendState

data class AndroidBehaviouralRequest(
         @SerializedName("a") val requestId : String,
         @SerializedName("b") val appSessionId : String,
         @SerializedName("c") val deviceParamsBehavioural : DeviceParamsBehavioural,
         @SerializedName("d") var clientParams : SuspendState?
)
