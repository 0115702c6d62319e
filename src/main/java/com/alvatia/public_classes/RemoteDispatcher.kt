/*
 * execute receives the service interface and the callback, and may throw RemoteException.
 */
package com.alvatia.public_classes

import android.os.IInterface
import android.os.RemoteException

/** Sends one call to a bound remote worker service. */
interface RemoteDispatcher {
    @Throws(RemoteException::class)
    fun execute(p0: IInterface, p1: RemoteResultCallback)
}
