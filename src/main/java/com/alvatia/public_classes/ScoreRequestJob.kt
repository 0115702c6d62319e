/*
 * Completes a score request. When the response carries an IntelligenceResponse, that response is
 * stored on the SDK instance together with the device params, the state hash and the client
 * params, and is then passed to the listener. Otherwise an error metric is recorded and the
 * listener gets an error.
 */
package com.alvatia.public_classes

import com.alvatia.public_classes.common.EventMetric
import com.alvatia.public_classes.common.IntelligenceError
import com.alvatia.public_classes.common.IntelligenceListener
import com.alvatia.public_classes.common.IntelligenceResponse
import kotlinx.coroutines.CoroutineScope

/**
 * A successful score request: the backend's response becomes the session's response, with the
 * device state and client params it was fetched for, and goes to the listener.
 */
class ScoreRequestJob(
    private val response: IngestionResult<Any?>?,
    private val listener: IntelligenceListener?,
    private val deviceHash: Int?,
    private val requestContext: RequestContext,
    private val start: Long,
    private val action: ScoreAction,
    private val deviceParams: DeviceParams?,
    private val requestData: DeviceInfo2
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // A null response, null data or data of another type all take the error path.
        val result = response?.data as? IntelligenceResponse
        if (result == null) {
            // The elapsed time runs from start to now, for example start 1000 and now 1350 give
            // 350.
            EventMetric(System.currentTimeMillis() - start, false, "GET", response?.message, requestContext.requestId, "ERROR")
            listener?.onError(IntelligenceError(requestContext.requestId, response?.message ?: "Empty intelligence response"))
            return
        }
        val sdk = action.sdkInstance
        sdk.response = result
        sdk.deviceParams = deviceParams
        // A missing device hash is stored as -1.
        sdk.lastState = deviceHash ?: -1
        sdk.sessionConfig = requestData
        // All fields are stored before the listener runs, so a listener that reads the SDK
        // instance already sees the new values.
        listener?.onSuccess(result)
    }
}
