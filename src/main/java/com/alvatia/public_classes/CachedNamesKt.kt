/*
 * Returns a descriptor's element names: a ready set when the descriptor provides one, otherwise a
 * new HashSet sized to elementsCount.
 */
package com.alvatia.public_classes

import kotlinx.serialization.descriptors.SerialDescriptor

object CachedNamesKt {
    @JvmStatic
    fun namesOf(descriptor: SerialDescriptor): Set<String> {
        if (descriptor is CachedNames) return descriptor.elementNames
        val names = HashSet<String>(descriptor.elementsCount)
        for (i in 0 until descriptor.elementsCount) names += descriptor.getElementName(i)
        return names
    }
}
