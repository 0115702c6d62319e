package com.alvatia.public_classes.common

/**
 * errorMessage and requestId default to null; eventName must always be given.
 */
data class EventMetric(
    val timeRequiredInMs: Long,
    val status: Boolean,
    val source: String?,
    // error message
    val errorMessage: String? = null,
    internal override val requestId: String? = null,
    internal override val eventName: String
) : AnalyticEvent()
