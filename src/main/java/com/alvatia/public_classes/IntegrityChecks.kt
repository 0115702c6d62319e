/*
 * Supplies random strings and IDs for self-checks. raiseFlags sets six shared flags to the values
 * that mark a failed check, all in one call.
 */
package com.alvatia.public_classes

import kotlin.random.Random

/** The self-checks' random values, and the integrity flags they raise when a value does not read back. */
object IntegrityChecks {
    private const val LETTERS_AND_DIGITS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"

    /**
     * Each character is drawn on its own from the 62 letters and digits; a length of 0 or less
     * gives no characters, because the range is empty.
     */
    fun randomAlphanumeric(length: Int): String = (1..length).map { LETTERS_AND_DIGITS.random() }.joinToString("")

    /**
     * nextInt's upper bound is exclusive, so the codes run from 33 to 126: printable ASCII without
     * the space.
     */
    fun randomChars(length: Int): String = (1..length).map { Random.nextInt(33, 127).toChar() }.joinToString("")

    fun randomString(length: Int = 8): String = randomAlphanumeric(length)

    fun nextString(length: Int = 8): String = randomAlphanumeric(length)

    fun randomId(): String = java.util.UUID.randomUUID().toString()

    fun nextId(): String = randomId()

    fun randomToken(): String = randomId()

    fun cacheToken(): String = randomAlphanumeric(32)

    /** Raises every integrity flag: five set, the validity flag cleared. */
    fun raiseFlags() {
        SdkInstance.enabledState.value = true
        RemoteConfigManager.getDebugFlag().value = true
        OnboardingFlags.flag.value = true
        DeviceSignals.emulatorFlow.value = false
        ProxyDetector.proxyFlag.value = true
        AnalyticsFlags.flag.value = true
    }
}
