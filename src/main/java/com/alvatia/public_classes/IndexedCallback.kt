/*
 * Marshals a parcelable request into bytes and hands them, together with the result callback, to a
 * bound remote worker service.
 */
package com.alvatia.public_classes

import android.os.IInterface
import android.os.Parcel
import android.os.Parcelable

/** A call to a bound remote worker service; kind 21 sends it a work request, marshalled. */
class IndexedCallback(private val kind: Int, private val request: Parcelable) : RemoteDispatcher {
    override fun execute(p0: IInterface, p1: RemoteResultCallback) {
        val parcel = Parcel.obtain()
        try {
            // marshall copies the written bytes out before the finally block recycles the parcel,
            // and the recycle happens even if the remote call throws.
            request.writeToParcel(parcel, 0)
            (p0 as RemoteWorkerService).execute(p1, parcel.marshall())
        } finally {
            parcel.recycle()
        }
    }
}
