/*
 * Analytic event carrying a named function's execution time in nanoseconds, reported under one
 * fixed event name.
 */
package com.alvatia.intelligence.analytics.event

import com.alvatia.public_classes.common.AnalyticEvent

internal data class FunctionMetric(
    private val name: String,
    private val executionTimeInNanos: Long,
    private val requestId: String? = null
) : AnalyticEvent() {

    override fun getEventName(): String = "function_metric"

    /**
     * Null when the event was built without a request id.
     */
    override fun getRequestId(): String? = requestId
}
