/*
 * Pairs a possibly null intelligence response with its request context.
 */
package com.alvatia.public_classes

import com.alvatia.public_classes.common.IntelligenceResponse

data class ActionHandlerResponse(
    val response: IntelligenceResponse?,
    val requestContext: RequestContext,
)
