/*
 * Only the worker class name and three values from its parameters go into the parcel, and a reader
 * must take them in the same order. The rest of WorkerParameters is not sent.
 */
package com.alvatia.public_classes

import android.os.Parcel
import android.os.Parcelable
import androidx.work.WorkerParameters

/** A request to run the named worker class remotely with the given parameters. */
class RemoteRequest(val workerClassName: String, val parameters: WorkerParameters) : Parcelable {
    override fun describeContents(): Int = 0

    /** Writes the class name, then the work id, its run attempt count and generation. */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(workerClassName)
        parcel.writeString(parameters.id.toString())
        parcel.writeInt(parameters.runAttemptCount)
        parcel.writeInt(parameters.generation)
    }
}
