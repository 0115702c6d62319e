/*
 * Implementers supply only a read-only name for the key.
 */
package com.alvatia.public_classes

/** A named key of a dumped entry (LinkedMapEntry, MappingFunction kind 16). */
interface EntryKey {
    val name: String
}
