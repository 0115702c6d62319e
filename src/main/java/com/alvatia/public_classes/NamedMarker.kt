/*
 * toString wraps the symbol in angle brackets, so NONE prints as <NONE>.
 */
package com.alvatia.public_classes

/** A named marker object compared by identity (NONE, PENDING). */
class NamedMarker(@JvmField val symbol: String, @JvmField val kind: Int) {
    override fun toString(): String = "<$symbol>"
}
