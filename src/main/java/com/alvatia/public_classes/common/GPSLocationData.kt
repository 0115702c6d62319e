/*
 * Carries one resolved location in which every field may be null, and latitude and longitude are
 * held as strings, not numbers.
 */
package com.alvatia.public_classes.common

data class GPSLocationData(
    val latitude: String?,
    val longitude: String?,
    val countryName: String?,
    val countryCode: String?,
    val adminArea: String?,
    val subAdminArea: String?,
    val featureName: String?,
    val postalCode: String?,
    val locality: String?,
    val subLocality: String?,
    val address: String?
)
