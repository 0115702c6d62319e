/*
 * An IInterface, so it can be passed across the binder to the service.
 */
package com.alvatia.public_classes

import android.os.IInterface

/** The binder a remote worker service answers a call through: the marshalled result, or why it failed. */
interface RemoteResultCallback : IInterface {
    fun onSuccess(result: ByteArray)

    fun onFailure(error: String)
}
