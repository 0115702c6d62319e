package com.alvatia.public_classes

import com.alvatia.intelligence.analytics.event.SdkError
import com.alvatia.public_classes.common.IntelligenceError
import com.alvatia.public_classes.common.IntelligenceListener
import java.util.UUID
import kotlinx.coroutines.delay

/**
 * getIntelligence's work on its IO coroutine: gives a pending init one second, then hands the
 * session's latest response to the listener, or an error with a fresh id when there is none.
 */
suspend fun SdkInstance.fetchIntelligence(listener: IntelligenceListener) {
    try {
        if (!sdkInitialized) delay(1000L)
        if (!sdkInitialized) throw RuntimeException("Sign3 SDK was not initialized")
        listener.onSuccess(response ?: throw RuntimeException("No intelligence response yet"))
    } catch (e: Exception) {
        SdkError(Sign3Intelligence.TAG, "getIntelligence : ${e.message}")
        listener.onError(IntelligenceError(UUID.randomUUID().toString(), e.message.toString()))
    }
}
