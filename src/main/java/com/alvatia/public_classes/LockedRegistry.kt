/*
 * A process-wide mutable list together with a separate lock object, shared by every caller.
 */
package com.alvatia.public_classes

/** Entries guarded by one lock (MappingFunction kind 15). */
object LockedRegistry {
    @JvmField val lock = Any()
    @JvmField val entries = ArrayList<Any?>()
}
