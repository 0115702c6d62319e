/*
 * execute sends the request as bytes with the callback to answer through; a binder failure
 * surfaces as RemoteException.
 */
package com.alvatia.public_classes

import android.os.IInterface
import android.os.RemoteException

/** A bound remote worker service: takes a marshalled request and answers through the callback. */
interface RemoteWorkerService : IInterface {
    @Throws(RemoteException::class)
    fun execute(callback: RemoteResultCallback, request: ByteArray)
}
