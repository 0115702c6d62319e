/*
 * Gathers behavioural events in touchLog and sends them as START and DATA requests.
 * startClientCapture resets the chunk counter and sends the start marker. After that,
 * writeTouchData sends every five seconds, and flush sends early from IO when moves pile up. Each
 * send reads the current session, screen and captureContext.
 */
package com.alvatia.public_classes

import com.alvatia.intelligence.analytics.event.SdkError
import com.alvatia.intelligence.behavioural.model.CaptureContext
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The behavioural log and the client-started capture session (id, start time, SDK session id) with
 * its context; sends the session's start and the collected events through sendBehaviouralData.
 */
object FileEventFlusher {
    const val WRITE_INTERVAL_MS = 5000L
    /**
     * The check is strictly greater: 500 moves wait for the writer, while 501 trigger an early
     * send.
     */
    const val MAX_PENDING_EVENTS = 500

    @JvmField val touchLog = BehaviouralBiometricsData()
    @JvmField val captureContext = AtomicReference<CaptureContext?>(null)
    @JvmField @Volatile var clientCaptureStarted = false
    @JvmField @Volatile var clientCaptureSession: Triple<String, Long, String>? = null
    /**
     * Reset to 0 on each start and incremented by every DATA send, so a capture's first chunk is
     * 1.
     */
    private val chunkId = AtomicInteger(0)
    private val flushing = AtomicBoolean(false)

    val sdkInstance: SdkInstance? get() = SdkInstance.instance

    /** Sends the session's start marker (no events yet). */
    suspend fun startClientCapture(session: Triple<String, Long, String>) {
        chunkId.set(0)
        send(session, null, "START")
    }

    /** Sends the log early, from IO, once it holds more than MAX_PENDING_EVENTS moves; one send at a time. */
    fun flush() {
        // The size is checked first. compareAndSet then lets only one caller launch; later callers
        // skip until the flag is cleared.
        if (touchLog.moveEvents().size > MAX_PENDING_EVENTS && flushing.compareAndSet(false, true)) {
            CoroutineScope(Dispatchers.IO).launch(CoroutineName("FileManager_flush")) {
                // finally clears the flag even when the send throws, so later flushes can still
                // start.
                try { sendCollected() } finally { flushing.set(false) }
            }
        }
    }

    /**
     * The uploader's writer: every interval sends what was collected; ends after five idle rounds
     * once touch capture is off.
     */
    suspend fun writeTouchData() {
        var idleRounds = 0
        // While capture is on, the loop never ends. Once capture is off, it stops after five empty
        // rounds in a row, about 25 seconds.
        while (idleRounds < 5 || TouchSensorUploader.enabled) {
            delay(WRITE_INTERVAL_MS)
            if (sendCollected()) idleRounds = 0 else idleRounds++
        }
    }

    /** Moves a filled sensor buffer into the log and empties it for reuse. */
    fun addSensorData(buffer: AllSensorsData) {
        val sensors = touchLog.sensorData()
        synchronized(sensors) {
            sensors.accelerometerData.addAll(buffer.accelerometerData)
            sensors.gyroscopeData.addAll(buffer.gyroscopeData)
            sensors.magneticFieldData.addAll(buffer.magneticFieldData)
            sensors.pressureData.addAll(buffer.pressureData)
        }
        buffer.clear()
    }

    private suspend fun sendCollected(): Boolean {
        val batch = touchLog.drain()
        if (batch.isEmpty()) return false
        // With no session set, captureId is empty and the start time is -1.
        send(clientCaptureSession, batch, "DATA")
        return true
    }

    private suspend fun send(session: Triple<String, Long, String>?, batch: BehaviouralBiometricsData?, type: String) {
        // Without an SDK instance nothing is sent, and no chunk number is used up.
        val sdk = sdkInstance ?: return
        val requestId = UUID.randomUUID().toString()
        val params = CaptureParams(
            captureId = session?.first.orEmpty(),
            captureStartTime = session?.second ?: -1L,
            captureStartScreen = sdk.currentScreen.orEmpty(),
            captureContext = captureContext.get()
        )
        if (batch != null) params.setChunkId(chunkId.incrementAndGet())
        val request = AndroidBehaviouralRequest(requestId, sdk.sessionId, DeviceParamsBehavioural(batch, params), null)
        val result = IngestionSender.sendBehaviouralData(RequestContext(requestId), request, type, 0, sdk)
        // Only a null data counts as failure. It is reported with the request id and not retried
        // here.
        if (result.data == null) SdkError("FileManager", "sendBehaviouralData : ${result.message}", requestId = requestId)
    }
}
