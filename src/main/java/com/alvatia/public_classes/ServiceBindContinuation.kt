/*
 * Continuation that re-enters ServiceCalls.execute on every resumption, passing itself as the last
 * argument; binder, holder and service are public fields this class never reads.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "UNCHECKED_CAST")

package com.alvatia.public_classes

import android.os.IBinder
import android.os.IInterface
import android.os.RemoteException
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref
import kotlin.coroutines.jvm.internal.ContinuationImpl

class ServiceBindContinuation(completion: Continuation<Any?>?) : ContinuationImpl(completion) {
    var binder: IBinder? = null
    var holder: Ref.ObjectRef<*>? = null
    var service: IInterface? = null
    var result: Any? = null
    var state: Int = 0

    @Throws(RemoteException::class)
    override fun invokeSuspend(result: Result<Any?>): Any? {
        // Reading value directly keeps a failure wrapped instead of throwing it here.
        val result: Any? = result.value
        this.result = result
        // Sets the sign bit only: state 1 becomes 0x80000001.
        state = state or Int.MIN_VALUE
        return (ServiceCalls::execute as (Any?, Any?, Continuation<Any?>) -> Any?)(null, null, this)
    }
}
