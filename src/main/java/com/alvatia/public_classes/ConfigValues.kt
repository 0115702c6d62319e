/*
 * Gson model of the remote config. Every field is nullable with a null default, so Kotlin emits a
 * no-argument constructor, which Gson uses, and a missing key stays null. Private fields are
 * exposed through accessor methods. Boolean accessors compare with true, so null reads as false,
 * while object and list accessors pass null through for callers to default. The nested
 * ModuleEntries, ModuleEntry and Features types follow the same pattern for the modules and
 * features objects.
 */
package com.alvatia.public_classes

import com.google.gson.annotations.SerializedName

/**
 * The SDK's remote config as the config endpoint sends it, under the JSON keys named here. A value
 * the config leaves out reads as null, which keeps its feature off or its caller's default.
 */
data class ConfigValues(
    @SerializedName("version") private val configVersion: Int? = null,
    @SerializedName("versionCode") private val configVersionCode: Int? = null,
    @SerializedName("updatedAt") private val configUpdatedAt: Long? = null,
    @SerializedName("timestamp") private val configTimestamp: Long? = null,
    @SerializedName("refreshDeviceParams") private val refreshDeviceParams: Boolean? = null,
    @SerializedName("workManagerAllowed") private val workManagerAllowed: Boolean? = null,
    @SerializedName("features") private val featureFlags: Features? = null,
    @SerializedName("packageList") private val packages: List<String>? = null,
    @SerializedName("suspiciousPackages") private val suspicious: List<String>? = null,
    @SerializedName("rootPackages") val rootPackages: List<String>? = null,
    @SerializedName("rootPaths") val rootPaths: List<String>? = null,
    @SerializedName("locationTimeoutMillis") private val locationTimeoutMillis: Long? = null,
    @SerializedName("geolocationAccuracy") private val geolocationAccuracy: String? = null,
    @SerializedName("tracking") private val tracking: SdkConfig.TrackingConfig? = null,
    @SerializedName("switches") private val switches: Map<String, Any?>? = null,
    @SerializedName("collection") private val collection: ConfigSnapshot? = null,
    @SerializedName("modules") private val modules: ModuleEntries? = null
) {
    /**
     * These four values are returned as sent, and are null when absent.
     */
    fun version(): Int? = configVersion
    fun versionCode(): Int? = configVersionCode
    fun updatedAt(): Long? = configUpdatedAt
    fun timestamp(): Long? = configTimestamp

    /** True when the device params are to be collected again for every request. */
    fun isEnabled(): Boolean = refreshDeviceParams == true
    /**
     * Only a JSON true allows WorkManager, so a missing key disallows it.
     */
    fun isWorkManagerAllowed(): Boolean = workManagerAllowed == true
    /**
     * Null when the config has no features object, so callers must null-check before asking about
     * any feature.
     */
    fun features(): Features? = featureFlags
    /**
     * Both package lists are passed through as sent. A missing list stays null and is not turned
     * into an empty list.
     */
    fun packageList(): List<String>? = packages
    fun suspiciousPackages(): List<String>? = suspicious
    /**
     * Null means the caller uses its own location timeout. Otherwise it is the raw number of
     * milliseconds.
     */
    fun getTimeoutMillis(): Long? = locationTimeoutMillis
    fun getGeolocationAccuracy(): String? = geolocationAccuracy
    fun getTrackingConfig(): SdkConfig.TrackingConfig? = tracking

    /** The per-key switches: only an explicit false turns a key off. */
    fun getMap(): Map<String, Any?>? = switches
    /**
     * Null when no collection object is sent. A default ConfigSnapshot() reads the same as a
     * missing one, with everything off.
     */
    fun snapshot(): ConfigSnapshot? = collection

    /** The screens the plug-in helper scans (ModuleScanCoroutine); null when the config names none. */
    fun getValues(): ModuleEntries? = modules

    /**
     * Wraps the entries array of the modules object. entries() is null when that key is absent.
     */
    data class ModuleEntries(@SerializedName("entries") private val items: List<ModuleEntry>? = null) {
        fun entries(): List<ModuleEntry>? = items
    }

    /**
     * An entry carries only a name, which is null when missing.
     */
    data class ModuleEntry(@SerializedName("name") val name: String? = null)

    /**
     * The features object. As in the outer class, each switch is on only for an explicit true.
     */
    data class Features(
        @SerializedName("enabled") private val enabled: Boolean? = null,
        @SerializedName("deviceInfo") private val deviceInfo: Boolean? = null,
        @SerializedName("lifecycle") private val lifecycle: Boolean? = null,
        @SerializedName("background") private val background: Boolean? = null,
        @SerializedName("workManager") private val workManager: Boolean? = null
    ) {
        /**
         * This is the features object's own enabled flag. It is separate from the outer isEnabled,
         * which reads refreshDeviceParams.
         */
        fun isEnabled(): Boolean = enabled == true
        fun isDeviceInfoEnabled(): Boolean = deviceInfo == true
        fun isLifecycleEnabled(): Boolean = lifecycle == true
        fun isBackgroundEnabled(): Boolean = background == true
        fun isWorkManagerEnabled(): Boolean = workManager == true
    }
}
