/*
 * Carries an interrupt request, an id and an integer stop reason, across a Parcel. writeToParcel
 * writes the id and then the stop reason, and CREATOR reads them back in that same order, so the
 * two must change together. Equality and hashing both use both fields, so equal requests hash
 * alike.
 */
package com.alvatia.public_classes

import android.os.Parcel
import android.os.Parcelable

/** A [Parcelable] interrupt request.  */
class ParcelableInterruptRequest(
    val id: String,
    val stopReason: Int
) :
    Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeInt(stopReason)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is ParcelableInterruptRequest) {
            return false
        }
        val that = other

        if (id != that.id) {
            return false
        }
        return stopReason == that.stopReason
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + stopReason
        return result
    }

    override fun toString(): String {
        return "ParcelableInterruptRequest(id=$id, stopReason=$stopReason)"
    }

    companion object {
        @Suppress("UNCHECKED_CAST")
        @JvmField
        val CREATOR: Parcelable.Creator<ParcelableInterruptRequest> =
            object : Parcelable.Creator<ParcelableInterruptRequest> {
                // readString is forced non-null, so a parcel whose first entry is a null string
                // fails here with a NullPointerException.
                override fun createFromParcel(parcel: Parcel) = ParcelableInterruptRequest(parcel.readString()!!, parcel.readInt())
                override fun newArray(size: Int) = arrayOfNulls<ParcelableInterruptRequest>(size)
            }
    }
}
