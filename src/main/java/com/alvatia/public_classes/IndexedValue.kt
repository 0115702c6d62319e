package com.alvatia.public_classes

/**
 * Data class representing a value paired with its index.
 */
public data class IndexedValue<out T>(
    val index: Int,
    val value: T
)
