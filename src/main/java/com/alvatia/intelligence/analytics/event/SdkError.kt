/*
 * Analytic event describing an SDK failure by name, with optional exception text, warning text and
 * request id; every optional field defaults to null.
 */
package com.alvatia.intelligence.analytics.event

import com.alvatia.public_classes.common.AnalyticEvent

internal data class SdkError(
    private val name: String,
    private val exceptionMsg: String? = null,
    private val warningMessage: String? = null,
    private val requestId: String? = null
) : AnalyticEvent() {

    override fun getEventName(): String = "sdk_error"

    override fun getRequestId(): String? = requestId
}
