package com.alvatia.public_classes

import com.google.gson.annotations.SerializedName

/**
 * The intelligence reply's behavioural part: the internal data to keep (when marked encrypted),
 * whether behavioural capture is on, and whether the config changed and to which version.
 */
data class BehaviouralResponse(
    @SerializedName("isEncrypted") val isEncrypted: Boolean?,
    @SerializedName("internalData") val internalData: String?,
    @SerializedName("behaviouralEnabled") val behaviouralEnabled: Boolean?,
    @SerializedName("configChanged") val configChanged: Boolean?,
    @SerializedName("configVersion") val configVersion: Int?
)
