/*
 * Times and guards named request steps. call measures with nanoTime and reports either success or
 * failure. callSafely and runOrDefault funnel into call and replace null with the fallback, so a
 * block that returns null also gets the fallback.
 */
package com.alvatia.public_classes

import com.alvatia.intelligence.analytics.event.FunctionMetric
import com.alvatia.intelligence.analytics.event.SdkError
import java.util.UUID

object ApiCaller {
    fun newSessionId(): String = UUID.randomUUID().toString()

    // Runs one named step of a request, timed under the request id; a failure is reported and
    // gives null.
    suspend fun <T> call(name: String, requestContext: RequestContext, block: suspend () -> T): T? {
        val start = System.nanoTime()
        return try {
            // The duration is in nanoseconds and is recorded only on success: a 3 ms step logs
            // 3000000.
            block().also { FunctionMetric(name, System.nanoTime() - start, requestContext.requestId) }
        } catch (e: Exception) {
            SdkError(name, "$name : ${e.message}", requestId = requestContext.requestId)
            // Callers cannot tell a failed step from one that returned null.
            null
        }
    }

    // The same, for a lookup that has a fallback: a failure, or no value, gives the fallback.
    @Suppress("UNCHECKED_CAST")
    suspend fun <T> callSafely(name: String, requestId: String, default: T, block: suspend () -> Any?): T =
        call(name, RequestContext(requestId)) { block() as T? } ?: default

    suspend fun <T> runOrDefault(name: String, requestId: String, default: T, block: suspend () -> Any?): T =
        callSafely(name, requestId, default, block)
}
