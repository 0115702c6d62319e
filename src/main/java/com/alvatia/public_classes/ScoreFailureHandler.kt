/*
 * Logs the thrown error as an SdkError tagged with Sign3Intelligence.TAG and the request id, then
 * passes the error's message on to the listener.
 */
package com.alvatia.public_classes

import com.alvatia.intelligence.analytics.event.SdkError
import com.alvatia.public_classes.common.IntelligenceError
import com.alvatia.public_classes.common.IntelligenceListener
import kotlinx.coroutines.CoroutineScope

/**
 * A score request that threw: the error is reported and its message goes to the listener.
 */
class ScoreFailureHandler(
    private val listener: IntelligenceListener?,
    private val requestContext: RequestContext,
    private val error: Throwable
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        SdkError(Sign3Intelligence.TAG, "getIntelligence : ${error.message}", requestId = requestContext.requestId)
        // toString turns a null message into the text "null", so the listener always receives a
        // non-null string.
        listener?.onError(IntelligenceError(requestContext.requestId, error.message.toString()))
    }
}
