/*
 * A shared lock object and a volatile slot that is visible across threads.
 */
package com.alvatia.public_classes

/** The slot a self-check fills while it runs under [lock]; cleared once the check ends. */
object GuardedSlot {
    @JvmField
    val lock = Any()

    @JvmField
    @Volatile
    var value: Any? = null
}
