/*
 * Holds the SDK's remote config flags and cookie, with a nested TrackingConfig for the file-age
 * scan. TrackingConfig keeps its fields private and exposes them through methods. A missing
 * enabled flag reads as false, missing paths read as an empty list, and maxCount defaults to 0.
 */
package com.alvatia.public_classes

import com.google.gson.annotations.SerializedName

data class SdkConfig(
    val stableVersion: Int,
    val updateConfig: Boolean?,
    val behaviouralEnabled: Boolean,
    val cookie: String?,
    val updateCookie: Boolean
) {
    /**
     * Which directories the file-age scan walks and how many timestamps it keeps; off unless the
     * config turns it on.
     */
    data class TrackingConfig(
        @SerializedName("maxCount") private val maxCount: Int = 0,
        @SerializedName("enabled") private val enabled: Boolean? = null,
        @SerializedName("paths") private val paths: List<String>? = null
    ) {
        fun isEnabled(): Boolean = enabled == true
        fun maxCount(): Int = maxCount
        fun paths(): List<String> = paths.orEmpty()
    }
}
