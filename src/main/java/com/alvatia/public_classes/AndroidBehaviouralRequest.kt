package com.alvatia.public_classes

import com.google.gson.annotations.SerializedName

/**
 * Fields are serialized under one-letter JSON keys, so renaming a property leaves the wire format
 * unchanged.
 */
data class AndroidBehaviouralRequest(
         @SerializedName("a") val requestId : String,
         @SerializedName("b") val appSessionId : String,
         @SerializedName("c") val deviceParamsBehavioural : DeviceParamsBehavioural,
         @SerializedName("d") var clientParams : SuspendState?
)
