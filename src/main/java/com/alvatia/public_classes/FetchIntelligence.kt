/*
 * Starts a score action for the SDK instance and suspends until its execute returns.
 * intelligenceLock is one top-level Mutex handed to every such action, so all of them share a
 * single lock.
 */
package com.alvatia.public_classes

import com.alvatia.public_classes.common.IntelligenceListener
import kotlinx.coroutines.sync.Mutex

/** The lock that getIntelligence's score action and the cron job share. */
val intelligenceLock = Mutex()

/**
 * getIntelligence's work on its IO coroutine: the score action collects the device params, sends
 * them, and hands the backend's response or an error to the listener.
 */
suspend fun SdkInstance.fetchIntelligence(listener: IntelligenceListener) {
    ScoreAction(this, intelligenceLock).execute(CaptureConfig(0), listener, false, false)
}
