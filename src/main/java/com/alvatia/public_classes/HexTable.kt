/*
 * digits maps a nibble value from 0 to 15 to its lowercase hex character.
 */
package com.alvatia.public_classes

/** Hex digits and a shared buffer for one SHA-256 digest as hex (64 characters). */
object HexTable {
    @JvmField
    val digits = "0123456789abcdef".toCharArray()

    @JvmField
    val buffer = CharArray(64)
}
