/*
 * Gson models for a device integrity result. The one-letter SerializedName values are the JSON
 * keys, so renaming a property leaves its wire name unchanged.
 */
package com.alvatia.public_classes

import com.google.gson.annotations.SerializedName

data class DeviceIntegrity(
        @SerializedName("a")
        private var deviceRecognitionVerdict: List<String?> = listOf(),

        @SerializedName("b")
        private var recentDeviceActivity: RecentDeviceActivity? = null,
)

data class RecentDeviceActivity(
    @SerializedName("a") var deviceActivityLevel: String? = null
)
