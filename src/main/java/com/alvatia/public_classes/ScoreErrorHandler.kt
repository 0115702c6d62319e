/*
 * Reports a failed score request to the listener as an IntelligenceError carrying the request's
 * id. Type 0 selects the refusal message, and any other type selects the no-answer message. With a
 * null listener, invoke does nothing.
 */
package com.alvatia.public_classes

import com.alvatia.public_classes.common.IntelligenceError
import com.alvatia.public_classes.common.IntelligenceListener
import kotlinx.coroutines.CoroutineScope

/**
 * A score request the backend refused (type 0) or that got no answer (type 1): the listener gets
 * an error under the request's id.
 */
class ScoreErrorHandler(
    private val listener: IntelligenceListener?,
    private val requestContext: RequestContext,
    private val type: Int
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val message = if (type == 0) "Intelligence request failed" else "No intelligence response"
        listener?.onError(IntelligenceError(requestContext.requestId, message))
    }
}
