/*
 * Parcelable wrapper around a ParcelableEvent. It writes an int tag of 1, then the event's own
 * data, and it compares and hashes only by the wrapped event.
 */
package com.alvatia.public_classes

import android.os.Parcel
import android.os.Parcelable

class ParcelableValue(val event: ParcelableEvent) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Type tag written ahead of the wrapped event
        dest.writeInt(1)
        event.writeToParcel(dest,flags)
    }

    override fun equals(other: Any?): Boolean {
        if(other != null && other is ParcelableValue){
            if(other.event != this.event){
                return false
            }
            return true
        }
        return false
    }

    override fun hashCode(): Int {
        return event.hashCode()
    }

    companion object {

        @JvmField
        val CREATOR = WrapperCreator()
    }
}
