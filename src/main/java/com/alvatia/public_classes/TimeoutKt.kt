/*
 * Runs a suspending block under a time limit. withTimeoutOrNull returns null when its own timeout
 * fires. withTimeout throws at once when the limit rounds to nothing. Both wrap the caller's
 * continuation in an hf3 and pass it to a, which starts the block and decides whether to return a
 * value, report suspension or rethrow.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.alvatia.public_classes

import androidx.room.coroutines.`ConnectionPoolImpl$acquireWithTimeout$2`
import kotlin.jvm.internal.Ref
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

fun withTimeoutOrNull(timeMillis: Long, block: Function2<*, *, *>, continuation: ContinuationImpl): Any? {
    val frame: if3
    // The frame is reused only when it is already this function's frame with the high bit of T
    // set; the bit is cleared before resuming. Any other continuation is wrapped in a fresh frame.
    if (continuation is if3 && (continuation.T and Int.MIN_VALUE) != 0) {
        continuation.T -= Int.MIN_VALUE
        frame = continuation
    } else {
        frame = if3(continuation)
    }
    val result = frame.S
    when (frame.T) {
        0 -> {
            ExceptionHelper.throwOnFailure(result)
            // A zero or negative limit returns null at once, without running block.
            if (timeMillis <= 0L) return null
            val coroutineRef = Ref.ObjectRef<Any?>()
            try {
                // The reference is saved in the frame before starting, so the resumed branch can
                // still tell whether a timeout belongs to this call.
                frame.R = coroutineRef
                frame.T = 1
                val coroutine = hf3<Any?, Any?>(timeMillis, frame)
                coroutineRef.element = coroutine
                return a(coroutine, block)
            } catch (gf: gf3) {
                // Only a timeout of this call's own coroutine turns into null
                if (gf.R !== coroutineRef.element) throw gf
                return null
            }
        }
        1 -> {
            // On resume, the stored reference decides whether a failure is this call's own
            // timeout, which becomes null, or a failure to pass on.
            val coroutineRef: Ref.ObjectRef<Any?> = frame.R
            try {
                ExceptionHelper.throwOnFailure(result)
                return result
            } catch (gf: gf3) {
                if (gf.R !== coroutineRef.element) throw gf
                return null
            }
        }
        else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
    }
}

fun withTimeout(
    timeout: Long,
    block: `ConnectionPoolImpl$acquireWithTimeout$2`,
    continuation: Continuation<Any?>
): Any? {
    // Converts the encoded duration to whole milliseconds, rounding up
    val timeMillis: Long = if (timeout > 0L) {
        val rounded = hm0.e(timeout, jm0.e(999999L, km0.NANOSECONDS))
        if ((rounded.toInt() and 1) == 1 && !hm0.d(rounded)) {
            rounded shr 1
        } else {
            hm0.f(rounded, km0.MILLISECONDS)
        }
    } else {
        0L
    }
    // A limit that rounds to zero or less throws here instead of returning null, unlike
    // withTimeoutOrNull.
    if (timeMillis <= 0L) {
        throw gf3("Timed out immediately", null)
    }
    return a(hf3<Any?, Any?>(timeMillis, continuation), block)
}

fun a(hf: hf3<*, *>, b: Function2<*, *, *>): Any? {
    val handle = e51.y(hf.W.context).J(hf.X, hf, hf.V)
    ru1.v(hf, true, gk0(handle))
    // A throw from block is wrapped in k50 rather than propagated, so it goes through hf.Q like
    // any other completion.
    var result: Any? = try {
        if (b !is lp) {
            g51.L(b, hf, hf)
        } else {
            (b as Function2<Any?, Any?, Any?>).invoke(hf, hf)
        }
    } catch (e: Throwable) {
        k50(e, false)
    }
    // If block suspends, that suspension is reported upward unchanged.
    if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
    val state = hf.Q(result)
    if (state === n84.b) return COROUTINE_SUSPENDED
    if (state is k50) {
        val cause = state.a
        // Only the timeout raised for this very coroutine is not rethrown
        if (cause !is gf3 || cause.R !== hf) throw cause
        if (result is k50) throw result.a
    } else {
        // Any state other than k50 is unwrapped by n84.x into the returned value.
        result = n84.x(state)
    }
    return result
}
