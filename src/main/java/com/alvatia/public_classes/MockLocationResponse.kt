package com.alvatia.public_classes

import com.google.gson.annotations.SerializedName

/**
 * Each flag is nullable, so a key absent from the JSON stays null rather than becoming false.
 */
data class MockLocationResponse(
    @SerializedName("a") val isMockLocation: Boolean?,
    @SerializedName("b") val isMockLocationDisabledByHooking: Boolean?,
    @SerializedName("c") val isLocationSpoofedByHooking: Boolean?
)

/** The mock-location findings under the name the device profile uses. */
typealias MockLocationInfo = MockLocationResponse
