/*
 * Shared mutable state for behavioural capture, used from several threads. activate, deactivate
 * and the touch and timer code set the volatile fields, and the conflated trigger channel wakes
 * whatever consumes touches. The scope uses a SupervisorJob, so one failing child does not cancel
 * the others.
 */
package com.alvatia.public_classes

import android.os.SystemClock
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay

/**
 * State of behavioural capture: the touch trigger and times, the session job, and the timeout that
 * ends a client-started capture if the client never calls stopAnalyzingBehaviour.
 */
object BehaviouralStateMachine {
    const val IDLE = 1
    const val ACTIVE = 2
    /**
     * 5 × 60 × 1000 = 300000 ms, which is five minutes.
     */
    const val CLIENT_CAPTURE_TIMEOUT_MS = 5 * 60 * 1000L

    @JvmField val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default + CoroutineName("BehaviouralStateMachine"))
    /** Conflated: touches arriving while the consumer is busy count as one signal. */
    @JvmField val trigger = Channel<Unit>(Channel.CONFLATED)
    @JvmField @Volatile var state = IDLE
    @JvmField @Volatile var job: Job? = null
    @JvmField @Volatile var lastTouchTime: Long = 0L
    @JvmField @Volatile var lastActiveTime: Long = 0L
    @JvmField var captureStartedAt: Long = -1L
    @JvmField var clientCaptureTimeoutJob: Job? = null
    /** The idle timer: it returns the machine to idle once no touch came for the idle timeout. */
    @JvmField @Volatile var idleJob: Job? = null

    /** A touch while idle: the machine becomes active. */
    fun activate() {
        state = ACTIVE
        lastActiveTime = SystemClock.elapsedRealtime()
    }

    /** The idle timeout passed: the machine becomes idle and its session job ends. */
    fun deactivate() {
        state = IDLE
        // A null job is skipped; clearing the field drops the reference to the cancelled job.
        job?.cancel()
        job = null
    }

    /** Waits out the timeout, then stops the client capture as stopAnalyzingBehaviour would. */
    suspend fun onClientCaptureTimeout() {
        delay(CLIENT_CAPTURE_TIMEOUT_MS)
        // The field is cleared before stopping, so stopClientCapture finds no pending timeout job;
        // if the coroutine is cancelled during the delay, neither step runs.
        clientCaptureTimeoutJob = null
        SdkInstance.stopClientCapture()
    }
}
