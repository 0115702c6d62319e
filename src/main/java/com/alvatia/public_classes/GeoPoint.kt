package com.alvatia.public_classes

/** A location fix: latitude and longitude in degrees. */
data class GeoPoint(val latitude: Double, val longitude: Double)
