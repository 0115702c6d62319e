/*
 * Answers whether a proxy is detected by running a TamperCheckBlock in a new coroutine scope and
 * casting its result to Boolean. Any exception there, including a failed cast, builds an SdkError
 * carrying the message and request id, and the answer stays false.
 */
package com.alvatia.public_classes

import android.content.Context
import com.alvatia.intelligence.analytics.event.SdkError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow

class ProxyDetector(val context: Context) {
    companion object {
        @JvmField
        @Volatile
        var initialized = false
        @JvmField
        val proxyFlag = MutableStateFlow(false)
        @JvmField
        val proxyCheckScope = CoroutineScope(Dispatchers.IO)
    }
    suspend fun isProxy(requestContext: RequestContext): Boolean {
        var result = false
        try {
            result = coroutineScope(TamperCheckBlock(this, null, 0) as suspend CoroutineScope.() -> Any?) as Boolean
        } catch (e: Exception) {
            SdkError(
                "ProxyDetector",
                "isProxy : ${e.message}",
                requestId = requestContext.requestId
            )
        }
        return result
    }
}
