/*
 * Assembles one DeviceProfile for a request from three sources: checks handed in as PendingResult
 * objects, direct reads through a DeviceIdentityReader, and static android.os.Build fields.
 * collect() suspends on each PendingResult one at a time, in a fixed order. Each reader call goes
 * through safeCall with a label, the request id from RequestContext and a third argument of the
 * expected type, and the result is then cast to that type. Several facts are recorded twice, once
 * from an awaited check and once from the reader: NFC availability, NFC enabled, call state, audio
 * mute and proximity sensor.
 */
package com.alvatia.public_classes

import android.os.Build

/**
 * Keeps no mutable state of its own. Every field is a constructor dependency, so a second
 * collect() call awaits the same PendingResult instances again.
 */
class DeviceProfileCollector(private val clientConfig: RequestContext,
    private val emulatorCheck: PendingResult<Boolean>,
    private val debuggableCheck: PendingResult<Boolean>,
    private val adbCheck: PendingResult<Boolean>,
    private val developerCheck: PendingResult<Boolean>,
    private val playServicesCheck: PendingResult<String>,
    private val nfcAvailableCheck: PendingResult<NfcAvailableResult?>,
    private val nfcEnabledCheck: PendingResult<NfcEnabledResult>,
    private val operatorNameSource: PendingResult<OperatorInfo>,
    private val onCallCheck: PendingResult<CallStateResult>,
    private val audioMuteCheck: PendingResult<Boolean?>,
    private val proximityCheck: PendingResult<Boolean?>,
    private val secureBootCheck: PendingResult<Boolean?>,
    private val mockLocationCheck: PendingResult<MockLocationResponse>,
    private val spoofCheck: PendingResult<Boolean>,
    private val identifierCheck: DeviceIdentityReader,
    private val context: PendingResult<Boolean?>,
    private val rootCheck: PendingResult<Map<*, *>>) {

    /**
     * Exceptions from any await, from identifierSource.fetch or from a failed cast are not caught
     * here and propagate to the caller. Only the reader calls are wrapped in safeCall.
     */
    suspend fun collect(): DeviceProfile {
        // The as String cast throws ClassCastException if safeCall yields a non-String. The third
        // argument is given with the type the cast expects.
        val packageName = safeCall("getPackageName", clientConfig.requestId, "") {
            identifierCheck.getPackageName()
        } as String
        val androidId = safeCall("getAndroidId", clientConfig.requestId, "") {
            identifierCheck.getAndroidId()
        } as String

        val emulator = emulatorCheck.await()
        val debuggable = debuggableCheck.await()
        val adb = adbCheck.await()
        val developer = developerCheck.await()

        val operatorName = safeCall("getOperatorName", clientConfig.requestId, "") {
            identifierCheck.getOperatorName(clientConfig)
        } as String
        val filePath = safeCall("getFilePath", clientConfig.requestId, "") {
            identifierCheck.getFilePath()
        } as String

        // Build information
        val brand: String = Build.BRAND
        val device: String = Build.DEVICE
        val fingerprint: String = Build.FINGERPRINT
        val model: String = Build.MODEL
        val manufacturer: String = Build.MANUFACTURER
        val hardware: String = Build.HARDWARE
        val product: String = Build.PRODUCT
        val board: String = Build.BOARD
        val bootloader: String = Build.BOOTLOADER
        // Unlike the Build constants above, the security patch, build id and build number come
        // from the reader through safeCall.
        val securityPatch = safeCall("androidSecurityPatch", clientConfig.requestId, "") {
            identifierCheck.androidSecurityPatch()
        } as String
        val buildId = safeCall("getBuildID", clientConfig.requestId, "") {
            identifierCheck.getBuildID()
        } as String
        val buildNumber = safeCall("getBuildNumber", clientConfig.requestId, "") {
            identifierCheck.getBuildNumber()
        } as String
        // BuildInfo arguments are positional: the nine Build fields first, then the three
        // reader-derived values.
        val buildInfo = BuildInfo(brand, device, fingerprint, model, manufacturer, hardware,
            product, board, bootloader, securityPatch, buildId, buildNumber)

        val playServices = playServicesCheck.await()
        val isDeveloperEnabled = safeCall("isDeveloperEnabled", clientConfig.requestId, false) {
            identifierCheck.isDeveloperEnabled()
        } as Boolean

        val nfcAvailable = nfcAvailableCheck.await()
        // A null NfcAvailableResult counts as not available. The flag is false both when the check
        // returned null and when isAvailable() returns false.
        val nfcAvailableFlag = nfcAvailable != null && nfcAvailable.isAvailable()

        val nfcEnabled = nfcEnabledCheck.await().isEnabled()
        // update() runs before check(). Neither result is stored in the profile.
        RuntimeState.update()
        RuntimeState.check()

        val isGooglePlayServicesAvailable = safeCall("isGooglePlayServicesAvailable", clientConfig.requestId, false) {
            identifierCheck.isGooglePlayServicesAvailable()
        } as Boolean

        val operatorInfo = operatorNameSource.await()
        val onCall: Boolean = onCallCheck.await().isOnCall()
        val audioMuted = audioMuteCheck.await()
        val proximity = proximityCheck.await()
        val secureBoot = secureBootCheck.await()
        val mockLocation = mockLocationCheck.await()

        // These reader values cover the same facts as the awaited nfcAvailable, nfcEnabled,
        // onCall, audioMuted and proximity checks. Both sets are passed into DeviceProfile as
        // separate arguments.
        val isNfcAvailable = safeCall("isNFCAvailable", clientConfig.requestId, false) {
            identifierCheck.isNFCAvailable()
        } as Boolean
        val isNfcEnabled = safeCall("isNFCEnabled", clientConfig.requestId, false) {
            identifierCheck.isNFCEnabled()
        } as Boolean
        val isOnCall = safeCall("isOnCall", clientConfig.requestId, false) {
            identifierCheck.isOnCall()
        } as Boolean
        val isAudioMuted = safeCall("getAudioMuteStatus", clientConfig.requestId, false) {
            identifierCheck.getAudioMuteStatus()
        } as Boolean
        val hasProximitySensor = safeCall("getProximitySensor", clientConfig.requestId, false) {
            identifierCheck.getProximitySensor()
        } as Boolean

        val spoofed = spoofCheck.await()

        // Awaits these three checks a second time so the snapshot receives their full result
        // objects rather than the extracted Boolean flags.
        val stateSnapshot = DeviceStateSnapshot(nfcAvailableCheck.await(), "", onCallCheck.await(), nfcEnabledCheck.await())

        // The identifier snapshot is only fetched when the feature config is present and enabled
        val featureConfig = RemoteConfigManager.config?.features()
        // When the config is null, or present with isEnabled() false, the result is an empty
        // IdentifierSnapshot(). Only an enabled config reaches fetch, whose result is cast without
        // a safeCall wrapper.
        val identifiers = if (featureConfig == null || !featureConfig.isEnabled()) {
            IdentifierSnapshot()
        } else {
            identifierCheck.identifierSource.fetch(clientConfig) as IdentifierSnapshot
        }

        val contextFlag = context.await()
        val rootData = rootCheck.await()

        val spoofedIdentifiers = safeCall("getSpoofedIdentifiers", clientConfig.requestId, emptyMap<Any?, Any?>()) {
            identifierCheck.getSpoofedIdentifiers()
        } as Map<*, *>

        // DeviceProfile takes these arguments positionally, so their order must match its
        // constructor. The two nulls fill slots that this collector never populates.
        return DeviceProfile(packageName, androidId, emulator, debuggable, adb, developer, operatorName, filePath,
            buildInfo, playServices, isDeveloperEnabled, nfcAvailableFlag, nfcEnabled, null, null,
            isGooglePlayServicesAvailable, operatorInfo, onCall, audioMuted, proximity, secureBoot, mockLocation,
            isNfcAvailable, isNfcEnabled, isOnCall, isAudioMuted, hasProximitySensor, spoofed, stateSnapshot,
            identifiers, contextFlag, rootData, spoofedIdentifiers)
    }
}
