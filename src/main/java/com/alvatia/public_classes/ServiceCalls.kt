/*
 * Wraps a callback-based remote service call in a suspend function that starts directly on the
 * given continuation. On success the callback resumes with the result bytes. On failure it resumes
 * with a RuntimeException carrying the error text.
 */
package com.alvatia.public_classes

import android.os.IBinder
import android.os.IInterface
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

/** Runs one call on a bound remote worker service, suspending until the service answers through its callback. */
object ServiceCalls {
    @JvmStatic
    fun execute(service: IInterface?, call: RemoteDispatcher, completion: Continuation<Any?>): Any? =
        suspend {
            suspendCancellableCoroutine<ByteArray> { continuation ->
                call.execute(service!!, object : RemoteResultCallback {
                    override fun asBinder(): IBinder? = null
                    override fun onSuccess(result: ByteArray) = continuation.resume(result)
                    override fun onFailure(error: String) = continuation.resumeWithException(RuntimeException(error))
                })
            }
        }.startCoroutineUninterceptedOrReturn(completion)
}
