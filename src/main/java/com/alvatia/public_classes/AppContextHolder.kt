/*
 * Runs a tamper check in a child coroutine scope, turning any exception into a reported SdkError
 * and a false answer; the companion holds a process-wide context.
 */
package com.alvatia.public_classes

import android.content.Context
import com.alvatia.intelligence.analytics.event.SdkError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

class AppContextHolder(val context: Context) {
    companion object {
        /** The application context, set by the app at start. */
        lateinit var appContext: Context
    }

    suspend fun isAppTampering(params: ApiParams): Boolean =
        try {
            coroutineScope(TamperCheckBlock(this, null, 6) as suspend CoroutineScope.() -> Any?) as Boolean
        } catch (e: java.lang.Exception) {
            // Any Exception, including a non-Boolean result or cancellation, is reported with the
            // request id and read as not tampered.
            SdkError(
                "AppTamperingDetector",
                "isAppTampering : ${e.message}",
                requestId = params.requestId,
            )
            false
        }
}
