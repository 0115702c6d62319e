/*
 * hashCode leaves out type while equals compares it; this stays consistent, because equal events
 * share items and count. describeContents returns 0, declaring no file descriptors.
 */
package com.alvatia.public_classes

import android.os.Parcelable

/** A ParcelableEvent (tag 2) carrying a typed list of parcelables and a count. */
class TypedListEvent(type: Int, @JvmField val items: List<Parcelable>, @JvmField val count: Int) : ParcelableEvent(type) {
    override fun describeContents(): Int = 0

    override fun equals(other: Any?): Boolean =
        other is TypedListEvent && type == other.type && items == other.items && count == other.count

    override fun hashCode(): Int = items.hashCode() * 31 + count
}
