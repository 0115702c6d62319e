/*
 * transform takes and returns any value, null included.
 */
package com.alvatia.public_classes

/** Turns one value into another. */
interface ValueTransformer {
    fun transform(value: Any?): Any?
}
