/*
 * Describes an IP address: the text fields may be null, while score and coordinates are non-null
 * floats.
 */
package com.alvatia.public_classes.common

data class IPDetails(
    val asn: String?,
    val city: String?,
    val country: String?,
    val isp: String?,
    val region: String?,
    val fraudScore: Float,
    val latitude: Float,
    val longitude: Float
)
