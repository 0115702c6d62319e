/*
 * Records how long one event took, whether it succeeded, its source and an optional error, as an
 * AnalyticEvent.
 */
package com.alvatia.public_classes.common

data class EventMetric(
    val timeRequiredInMs: Long,
    val status: Boolean,
    val source: String?,
    // error message
    val errorMessage: String? = null,
    private val requestId: String? = null,
    private val eventName: String
) : AnalyticEvent() {
    /**
     * eventName has no default, so every instance must supply it.
     */
    override fun getEventName(): String = eventName

    override fun getRequestId(): String? = requestId
}
