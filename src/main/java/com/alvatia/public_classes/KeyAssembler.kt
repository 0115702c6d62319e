/*
 * Concatenates its arguments in call order with no separator between them.
 */
package com.alvatia.public_classes

/** Joins key parts in order. */
object KeyAssembler {
    @JvmStatic
    fun assemble(vararg parts: String): String = parts.joinToString("")
}
