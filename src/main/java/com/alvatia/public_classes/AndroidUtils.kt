/*
 * Wraps SDK checks so that a failure yields a fallback instead of propagating. execute and
 * callOrDefault run plain lambdas. safeCall and safeRequestCall start an ApiCaller call on the
 * caller's thread without a dispatcher and hand back either its value or the suspension marker.
 * sendDevicePropertiesDigestRequest only UTF-8 encodes its input.
 */
package com.alvatia.public_classes

import com.alvatia.intelligence.analytics.event.SdkError
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

object AndroidUtils {
    // Detection checks (RootCheckSuspend, EnvironmentDetectionCoroutine, DetectionCoroutine).

    /** Runs a guarded check: its value, or null when it fails. [mask] is the callers' unused default mask. */
    @JvmStatic
    fun execute(check: () -> Any?, mask: Int, name: String): Any? = callOrDefault(check, null, name)

    /** Runs a guarded check: its value, or [default] when it fails; the failure is reported under [name]. */
    @JvmStatic
    fun callOrDefault(check: () -> Any?, default: Any?, name: String): Any? = try {
        // Catches Throwable, so Errors such as a missing-class error also give the default.
        check()
    } catch (e: Throwable) {
        // The message is the name, then " : ", then the exception message: name "root" with a null
        // message reports "root : null".
        SdkError("AndroidUtils", "$name : ${e.message}")
        default
    }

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
