/*
 * A map entry with a key and value plus mutable next and prev links and a removed flag; equals and
 * hashCode look only at the key and value.
 */
package com.alvatia.public_classes

class LinkedMapEntry(
    key: EntryKey,
    override val value: EntryValue) : Map.Entry<Any?, EntryValue> {

    override val key: Any? = key

    var next: LinkedMapEntry? = null
    var prev: LinkedMapEntry? = null
    var removed: Boolean = false

    override fun equals(other: Any?): Boolean {
        return if (this === other) {
            true
        } else if ((other is LinkedMapEntry) && key == other.key && value == other.value) {
            true
        } else {
            false
        }
    }

    override fun hashCode(): Int {
        // A null key hashes as 0, leaving just the value's hash.
        return key.hashCode() * 31 + value.hashCode()
    }

    override fun toString() = "Entry(key=$key, value=$value)"
}
