/*
 * Serializable pair of two nullable values, printed as "(first, second)".
 */
package com.alvatia.public_classes

import java.io.Serializable

data class ObjectPair(
    val first: Any?,
    val second: Any?
) : Serializable {
    override fun toString(): String = "($first, $second)"
}
