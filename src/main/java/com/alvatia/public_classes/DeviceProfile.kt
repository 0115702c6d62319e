/*
 * Declares the value types a collected device profile is made of, plus the helpers its collection
 * calls between lookups. The small result classes each wrap one boolean behind an is-accessor, and
 * DeviceProfile carries them beside build, operator, identifier and mock-location data. safeCall
 * passes a named lookup and its fallback straight to ApiCaller.callSafely, and RuntimeState marks
 * where a long collection yields and stops if cancelled.
 */
package com.alvatia.public_classes

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.yield

// The device profile DeviceProfileCollector builds, and the check results it awaits.

/** A check started earlier whose result the collector awaits. */
typealias PendingResult<T> = Deferred<T>

/**
 * Every field is a non-null String, so a null Build value needs a substitute before construction.
 */
data class BuildInfo(
    val brand: String, val device: String, val fingerprint: String, val model: String, val manufacturer: String,
    val hardware: String, val product: String, val board: String, val bootloader: String, val securityPatch: String,
    val buildId: String, val buildNumber: String
)

/**
 * Data-class equality uses the private flag, so two results with the same answer are equal.
 */
data class NfcAvailableResult(private val available: Boolean) {
    fun isAvailable(): Boolean = available
}

data class NfcEnabledResult(private val enabled: Boolean) {
    fun isEnabled(): Boolean = enabled
}

data class CallStateResult(private val onCall: Boolean) {
    fun isOnCall(): Boolean = onCall
}

/** The network operator's name and code. */
data class OperatorInfo(val name: String?, val code: String?)

data class DeviceStateSnapshot(
    val nfcAvailable: NfcAvailableResult?, val detail: String, val callState: CallStateResult, val nfcEnabled: NfcEnabledResult
)

/** The device's identifiers by name; IdentifierSnapshot() when the feature is off. */
data class IdentifierSnapshot(val identifiers: Map<String, String> = emptyMap())

/**
 * Some facts come twice, such as nullable audioMuted beside plain isAudioMuted, and the
 * constructor takes each one separately.
 */
data class DeviceProfile(
    val packageName: String, val androidId: String, val emulator: Boolean, val debuggable: Boolean, val adb: Boolean,
    val developer: Boolean, val operatorName: String, val filePath: String, val buildInfo: BuildInfo, val playServices: String,
    val isDeveloperEnabled: Boolean, val nfcAvailable: Boolean, val nfcEnabled: Boolean, val extra1: Any?, val extra2: Any?,
    val isGooglePlayServicesAvailable: Boolean, val operatorInfo: OperatorInfo, val onCall: Boolean, val audioMuted: Boolean?,
    val proximity: Boolean?, val secureBoot: Boolean?, val mockLocation: MockLocationResponse, val isNfcAvailable: Boolean,
    val isNfcEnabled: Boolean, val isOnCall: Boolean, val isAudioMuted: Boolean, val hasProximitySensor: Boolean,
    val spoofed: Boolean, val stateSnapshot: DeviceStateSnapshot, val identifiers: IdentifierSnapshot, val contextFlag: Boolean?,
    val rootData: Map<*, *>, val spoofedIdentifiers: Map<*, *>
)

/** A named lookup with a fallback for the profile (ApiCaller.callSafely). */
suspend fun safeCall(name: String, requestId: String, default: Any?, block: suspend () -> Any?): Any? =
    ApiCaller.callSafely(name, requestId, default, block)

/** The collecting coroutine's state between the groups of checks: update() lets other work run, check() ends a cancelled collection. */
object RuntimeState {
    /**
     * yield lets other coroutines on the dispatcher run first, and throws CancellationException if
     * the job is already cancelled.
     */
    suspend fun update() = yield()
    /**
     * Throws CancellationException for a cancelled job and returns at once otherwise.
     */
    suspend fun check() = currentCoroutineContext().ensureActive()
}
