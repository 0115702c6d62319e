/*
 * Describes a device's hardware and OS, with every value, even storage and RAM, required as a
 * string.
 */
package com.alvatia.public_classes.common

data class DeviceMeta(
    val cpuType: String,
    val product: String,
    val androidVersion: String,
    val storageAvailable: String,
    val storageTotal: String,
    val model: String,
    val screenResolution: String,
    val brand: String,
    val totalRAM: String
)
