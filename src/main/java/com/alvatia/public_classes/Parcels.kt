/*
 * Obtains a pooled Parcel, writes the value with flags 0 and returns its marshalled bytes; finally
 * recycles the Parcel even when writing throws.
 */
package com.alvatia.public_classes

import android.os.Parcel
import android.os.Parcelable

/** Flattens a [Parcelable] into bytes that can cross a process boundary. */
object Parcels {
    @JvmStatic
    fun wrap(value: Parcelable): ByteArray {
        val parcel = Parcel.obtain()
        try {
            value.writeToParcel(parcel, 0)
            return parcel.marshall()
        } finally {
            parcel.recycle()
        }
    }
}
