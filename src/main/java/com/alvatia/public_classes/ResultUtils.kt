/*
 * Holds one static helper whose result never depends on its arguments: it always returns null.
 */
package com.alvatia.public_classes

import kotlinx.serialization.descriptors.SerialDescriptor

object ResultUtils {
    /** The format's naming strategy for the descriptor's names: none under the default settings. */
    @JvmStatic
    fun prepareNames(json: ConstructorHelper, descriptor: SerialDescriptor): Any? = null
}
