/*
 * Reads the keyguard service on each invocation and returns whether the device has a secure lock
 * set.
 */
package com.alvatia.public_classes

import android.app.KeyguardManager
import com.alvatia.intelligence.analytics.event.SdkError
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** The factory-reset check (kind 7): whether the device has a secure lock screen; false when the keyguard can't be read. */
class ApiCallTask(
    private val detector: FactoryResetDetector,
    private val params: ApiParams,
    completion: Continuation<Any?>?,
    kind: Int,
) : suspend (CoroutineScope) -> Boolean {

    /**
     * If the service lookup returns null, the cast throws; the catch then turns that into false.
     */
    override suspend fun invoke(scope: CoroutineScope): Boolean =
        try {
            (detector.context.getSystemService("keyguard") as KeyguardManager).isDeviceSecure
        } catch (e: Exception) {
            // Tagged with the request id taken from params.
            SdkError("FactoryResetDetector", "isFactoryReset : " + e.message, requestId = params.requestId)
            false
        }
}
