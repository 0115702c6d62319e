/*
 * Volatile, so a value written on one thread is seen by the others.
 */
package com.alvatia.public_classes

/** The self-check waiting to run; cleared once it ran. */
object PendingSlot {
    @JvmField
    @Volatile
    var value: Any? = null
}
