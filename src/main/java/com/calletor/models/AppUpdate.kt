package com.calletor.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** The app-version answer: minimum versions, download link and server-down notice. */
data class AppUpdate(
    @SerializedName("minimumForceUpdateAllowedAndroidAppVersion") @Expose var minimumForceUpdateAllowedAndroidAppVersion: String?,
    @SerializedName("minimumSoftUpdateAllowedAndroidAppVersion") @Expose var minimumSoftUpdateAllowedAndroidAppVersion: String?,
    @SerializedName("downloadNowRedirectionLink") @Expose var downloadNowRedirectionLink: String?,
    @SerializedName("serverDown") @Expose var serverDown: Boolean?,
    @SerializedName("serverDownMessage") @Expose var serverDownMessage: String?
)
