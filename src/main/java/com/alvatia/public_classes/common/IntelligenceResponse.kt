/*
 * Carries the whole result for one session: identifiers, risk flags, scores, nested device, SIM,
 * location and rule data, and optional extra attributes. As a data class, its equals, hashCode,
 * copy and toString use only the constructor properties. integritySeal is therefore left out of
 * all four, and copy computes a fresh seal from the copied values.
 */
package com.alvatia.public_classes.common

import java.security.MessageDigest

/**
 * integritySeal is a SHA-256 of the fields taken at construction; verifyIntegrity compares it with
 * the fields as they are now, so a field changed afterwards breaks the seal.
 */
data class IntelligenceResponse(
    val sessionId: String?,
    val requestId: String?,
    val clientUserIds: List<String>?,
    val newDevice: Boolean,
    val deviceId: String?,
    val vpn: Boolean,
    val proxy: Boolean,
    val emulator: Boolean,
    val remoteAppProviders: Boolean,
    val remoteAppProvidersCount: Int,
    val mirroredScreen: Boolean,
    val cloned: Boolean,
    val geoSpoofed: Boolean,
    val rooted: Boolean,
    val ip: String?,
    val ipDetails: IPDetails?,
    val hooking: Boolean,
    val factoryReset: Boolean,
    val appTampering: Boolean,
    val simInfo: AllSimInfo?,
    val gpsLocation: GPSLocationData?,
    val deviceRiskScore: Float,
    val sessionRiskScore: Float,
    val factoryResetTime: Long,
    val deviceMeta: DeviceMeta?,
    val appAnalytics: AppAnalytics?,
    val appliedRules: AppliedRules?,
    val genuineInstall: Boolean,
    val harmfulAppDetected: Boolean,
    val blacklistedDevice: Boolean,
    val developerOptionsEnabled: Boolean,
    val usbDebugging: Boolean,
    val wirelessDebugging: Boolean,
    val unsecuredWifi: Boolean,
    val keyloggerDetected: Boolean,
    val ruleAction: RuleAction?,
    val additionalData: Map<String, String>? = null
) {
    @Transient
    val integritySeal: ByteArray = seal()

    /**
     * Hashes the UTF-8 bytes of toString, which also renders the nested objects and lists, so a
     * change inside them alters the digest too.
     */
    private fun seal(): ByteArray = MessageDigest.getInstance("SHA-256").digest(toString().toByteArray())

    /**
     * MessageDigest.isEqual compares the two 32-byte digests in full.
     */
    fun verifyIntegrity(): Boolean = MessageDigest.isEqual(integritySeal, seal())
}
