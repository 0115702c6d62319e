package com.alvatia.public_classes

/**
 * Wraps a string with value-based equality and hashing, and prints as the bare string.
 */
class TextValue(@JvmField val value: String) {
    override fun equals(other: Any?): Boolean =
        other is TextValue && value == other.value

    override fun hashCode(): Int = value.hashCode()

    override fun toString(): String = value
}
