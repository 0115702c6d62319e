package com.alvatia.public_classes

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

object AndroidUtils {
    // Device-info collectors (DeviceInfoCollector4, DeviceInfoContinuation).

    /** The system-properties report as the bytes the OS build data carries. */
    fun sendDevicePropertiesDigestRequest(json: String): ByteArray = json.toByteArray(Charsets.UTF_8)

    /** ApiCaller.callSafely for a hand-written coroutine: gives the value, or COROUTINE_SUSPENDED and resumes [continuation]. */
    fun safeCall(name: String, requestId: String, default: Any?, block: suspend () -> Any?, continuation: Continuation<Any?>): Any? =
        suspend { ApiCaller.callSafely(name, requestId, default, block) }.startCoroutineUninterceptedOrReturn(continuation)

    /** ApiCaller.call, the same way: a failed check gives null. */
    fun safeRequestCall(name: String, request: RequestContext, block: suspend () -> Any?, continuation: Continuation<Any?>): Any? =
        suspend { ApiCaller.call(name, request) { block() } }.startCoroutineUninterceptedOrReturn(continuation)
}
