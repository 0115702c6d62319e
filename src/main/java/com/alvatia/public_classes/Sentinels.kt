/*
 * none is a unique object compared by identity, so it never equals any real value, null included.
 */
package com.alvatia.public_classes

/** Marker values that stand for "nothing yet" where null is a real value. */
object Sentinels {
    @JvmField
    val none = Any()
}
