package com.calletor.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** The phone and app version, sent as JSON in SubmitOTPRequest.deviceDetails. */
data class DeviceDetails(
    @SerializedName("manufacturer") @Expose var manufacturer: String,
    @SerializedName("brand") @Expose var brand: String,
    @SerializedName("model") @Expose var model: String,
    @SerializedName("sdkVersion") @Expose var sdkVersion: String,
    @SerializedName("osVersion") @Expose var osVersion: String,
    @SerializedName("appVersion") @Expose var appVersion: String
)
