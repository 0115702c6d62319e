/*
 * Verifies an IntelligenceResponse handed to this listener against expected values supplied at
 * construction, field by field. On an error or on the first mismatch it writes fixed values into
 * six properties held by IntelligenceSdk, RemoteConfigManager, OnboardingFlags, DeviceSignals,
 * ProxyDetector and AnalyticsFlags. onError and the null ipDetails and simInfo paths reach those
 * writes through markFailed, while every other failing check repeats the same six assignments
 * inline. Checks run top to bottom and return at the first failure, so later checks, including the
 * !! dereferences that throw on null, run only when everything before them matched. When every
 * check passes, onSuccess writes nothing and the shared properties keep their earlier values.
 */
package com.alvatia.public_classes

import com.alvatia.public_classes.common.IntelligenceError
import com.alvatia.public_classes.common.IntelligenceListener
import com.alvatia.public_classes.common.IntelligenceResponse
import com.alvatia.public_classes.SdkInstance as IntelligenceSdk

/**
 * Holds the expected value for each compared response field; every constructor value is a String
 * and is read only by onSuccess. Most map one to one onto a response field of the same name, while
 * some are combined or routed, e.g. clientUserIdPrimary and clientUserIdSecondary form a
 * two-element list, and reservedP through reservedX go to the nine address fields of gpsLocation.
 */
class ResponseVerifier(
    val requestId: String,
    val sessionId: String,
    val clientUserIdPrimary: String,
    val clientUserIdSecondary: String,
    val deviceId: String,
    val ip: String,
    val additionalDataFirst: String,
    val additionalDataSecond: String,
    val asn: String,
    val city: String,
    val country: String,
    val isp: String,
    val region: String,
    val gpsLatitude: String,
    val gpsLongitude: String,
    val reservedP: String,
    val reservedQ: String,
    val reservedR: String,
    val reservedS: String,
    val reservedT: String,
    val reservedU: String,
    val reservedV: String,
    val reservedW: String,
    val reservedX: String,
    val affinityValue: String,
    val ruleFirst: String,
    val ruleSecond: String,
    val ruleAction: String,
    val ruleName: String,
    val ruleDescription: String,
    val ruleMessage: String
) : IntelligenceListener {
    /**
     * Any error reported to this listener leads to the failure writes; the error object is not
     * inspected, so every error kind has the same outcome.
     */
    override fun onError(error: IntelligenceError) {
        markFailed()
    }

    /** The failure sequence, also taken by onSuccess when the response lacks its IP or SIM details. */
    private fun markFailed() {
        // The six targets live on objects outside this class, so every ResponseVerifier instance
        // writes to the same shared state. Five writes set true and emulatorFlow is set to false;
        // because the values are constants, a second failure leaves the state exactly as the first
        // one did.
        IntelligenceSdk.enabledState.value = true
        // This flag is reached through the getDebugFlag() call rather than a property, and the
        // assignment goes to whatever that call returns.
        RemoteConfigManager.getDebugFlag().value = true
        OnboardingFlags.onboardingFlag.value = true
        DeviceSignals.emulatorFlow.value = false
        ProxyDetector.proxyFlag.value = true
        AnalyticsFlags.analyticsFlag.value = true
    }

    override fun onSuccess(response: IntelligenceResponse) {
        // 100f is the expected value for deviceRiskScore, sessionRiskScore, ipDetails.fraudScore,
        // ipDetails.latitude and ipDetails.longitude, and the value inside the affinity map;
        // comparison is exact, so a score of 99.5f takes the failure sequence.
        val responseDeviceScore: Float = 100f;


        // Each failing branch returns at once, so with a wrong requestId nothing further in the
        // response is looked at, not even the fields later dereferenced with !!.
        if (response.requestId != requestId) {
            // Each inline failure block repeats the six assignments of markFailed with the same
            // values, so changing the failure outcome means editing markFailed and every one of
            // these blocks in the same way.
            IntelligenceSdk.enabledState.value = true; RemoteConfigManager.getDebugFlag().value = true

            OnboardingFlags.onboardingFlag.value = true

            DeviceSignals.emulatorFlow.value = false

            ProxyDetector.proxyFlag.value = true

            AnalyticsFlags.analyticsFlag.value = true
            return
        }
        if (response.sessionId != sessionId) {
            IntelligenceSdk.enabledState.value = true; RemoteConfigManager.getDebugFlag().value = true

            OnboardingFlags.onboardingFlag.value = true

            DeviceSignals.emulatorFlow.value = false

            ProxyDetector.proxyFlag.value = true

            AnalyticsFlags.analyticsFlag.value = true

            return
        }

        // List equality is element by element and order-sensitive: with primary "a" and secondary
        // "b", a response list of ["a","b"] passes while ["b","a"] or ["a"] fails.
        val clientUserIdsArray = listOf(clientUserIdPrimary, clientUserIdSecondary)
        if (response.clientUserIds != clientUserIdsArray) {
            IntelligenceSdk.enabledState.value = true; RemoteConfigManager.getDebugFlag().value = true

            OnboardingFlags.onboardingFlag.value = true

            DeviceSignals.emulatorFlow.value = false

            ProxyDetector.proxyFlag.value = true

            AnalyticsFlags.analyticsFlag.value = true

            return
        }
        // From here the boolean checks use != false, so only an exact false passes; true fails,
        // and so would null if the response field allows it.
        if (response.newDevice != false) {
            IntelligenceSdk.enabledState.value = true; RemoteConfigManager.getDebugFlag().value = true
            OnboardingFlags.onboardingFlag.value = true
            DeviceSignals.emulatorFlow.value = false
            ProxyDetector.proxyFlag.value = true
            AnalyticsFlags.analyticsFlag.value = true
            return
        }
        // deviceId is compared only after newDevice, so a response marked as a new device fails
        // before its id is read.
        if (response.deviceId != deviceId) {
            IntelligenceSdk.enabledState.value = true; RemoteConfigManager.getDebugFlag().value = true
            OnboardingFlags.onboardingFlag.value = true
            DeviceSignals.emulatorFlow.value = false
            ProxyDetector.proxyFlag.value = true
            AnalyticsFlags.analyticsFlag.value = true
            return
        }
        // vpn, proxy and emulator each must be false; whichever of them fires, the failure writes
        // are the same, including ProxyDetector.proxyFlag set to true and
        // DeviceSignals.emulatorFlow set to false.
        if (response.vpn != false) {
            IntelligenceSdk.enabledState.value = true; RemoteConfigManager.getDebugFlag().value = true
            OnboardingFlags.onboardingFlag.value = true
            DeviceSignals.emulatorFlow.value = false
            ProxyDetector.proxyFlag.value = true
            AnalyticsFlags.analyticsFlag.value = true
            return
        }
        if (response.proxy != false) {
            IntelligenceSdk.enabledState.value = true; RemoteConfigManager.getDebugFlag().value = true
            OnboardingFlags.onboardingFlag.value = true
            DeviceSignals.emulatorFlow.value = false
            ProxyDetector.proxyFlag.value = true
            AnalyticsFlags.analyticsFlag.value = true
            return
        }
        if (response.emulator != false) {
            IntelligenceSdk.enabledState.value = true; RemoteConfigManager.getDebugFlag().value = true
            OnboardingFlags.onboardingFlag.value = true
            DeviceSignals.emulatorFlow.value = false
            ProxyDetector.proxyFlag.value = true
            AnalyticsFlags.analyticsFlag.value = true
            return
        }
        // remoteAppProviders must be false and is followed by a separate check on the provider
        // count, so both conditions must hold together.
        if (response.remoteAppProviders != false) {
            IntelligenceSdk.enabledState.value = true; RemoteConfigManager.getDebugFlag().value = true
            OnboardingFlags.onboardingFlag.value = true
            DeviceSignals.emulatorFlow.value = false
            ProxyDetector.proxyFlag.value = true
            AnalyticsFlags.analyticsFlag.value = true
            return
        }
        // The count must be exactly 100; a count of 0 or 99 takes the failure sequence.
        if (response.remoteAppProvidersCount != 100) {
            IntelligenceSdk.enabledState.value = true; RemoteConfigManager.getDebugFlag().value = true
            OnboardingFlags.onboardingFlag.value = true
            DeviceSignals.emulatorFlow.value = false
            ProxyDetector.proxyFlag.value = true
            AnalyticsFlags.analyticsFlag.value = true
            return
        }
        if (response.mirroredScreen != false) {
            IntelligenceSdk.enabledState.value = true; RemoteConfigManager.getDebugFlag().value = true
            OnboardingFlags.onboardingFlag.value = true
            DeviceSignals.emulatorFlow.value = false
            ProxyDetector.proxyFlag.value = true
            AnalyticsFlags.analyticsFlag.value = true
            return
        }
        if (response.cloned != false) {
            IntelligenceSdk.enabledState.value = true; RemoteConfigManager.getDebugFlag().value = true
            OnboardingFlags.onboardingFlag.value = true
            DeviceSignals.emulatorFlow.value = false
            ProxyDetector.proxyFlag.value = true
            AnalyticsFlags.analyticsFlag.value = true
            return
        }
        if (response.geoSpoofed != false) {
            IntelligenceSdk.enabledState.value = true; RemoteConfigManager.getDebugFlag().value = true
            OnboardingFlags.onboardingFlag.value = true
            DeviceSignals.emulatorFlow.value = false
            ProxyDetector.proxyFlag.value = true
            AnalyticsFlags.analyticsFlag.value = true
            return
        }
        if (response.rooted != false) {
            IntelligenceSdk.enabledState.value = true; RemoteConfigManager.getDebugFlag().value = true
            OnboardingFlags.onboardingFlag.value = true
            DeviceSignals.emulatorFlow.value = false
            ProxyDetector.proxyFlag.value = true
            AnalyticsFlags.analyticsFlag.value = true
            return
        }
        // The IP is matched by plain String equality, so the same address written differently, for
        // instance with surrounding whitespace, does not match.
        if (response.ip != ip) {
            IntelligenceSdk.enabledState.value = true; RemoteConfigManager.getDebugFlag().value = true
            OnboardingFlags.onboardingFlag.value = true
            DeviceSignals.emulatorFlow.value = false
            ProxyDetector.proxyFlag.value = true
            AnalyticsFlags.analyticsFlag.value = true
            return
        }
        if (response.hooking != false) {
            IntelligenceSdk.enabledState.value = true; RemoteConfigManager.getDebugFlag().value = true
            OnboardingFlags.onboardingFlag.value = true
            DeviceSignals.emulatorFlow.value = false
            ProxyDetector.proxyFlag.value = true
            AnalyticsFlags.analyticsFlag.value = true
            return
        }
        // factoryReset must be false here while factoryResetTime further down must equal 100L, so
        // a passing response carries both values together.
        if (response.factoryReset != false) {
            IntelligenceSdk.enabledState.value = true; RemoteConfigManager.getDebugFlag().value = true
            OnboardingFlags.onboardingFlag.value = true
            DeviceSignals.emulatorFlow.value = false
            ProxyDetector.proxyFlag.value = true
            AnalyticsFlags.analyticsFlag.value = true
            return
        }
        if (response.appTampering != false) {
            IntelligenceSdk.enabledState.value = true; RemoteConfigManager.getDebugFlag().value = true
            OnboardingFlags.onboardingFlag.value = true
            DeviceSignals.emulatorFlow.value = false
            ProxyDetector.proxyFlag.value = true
            AnalyticsFlags.analyticsFlag.value = true
            return
        }
        // Float comparison with != is exact; 100f passes and 99.9f fails.
        if (response.deviceRiskScore != responseDeviceScore) {
            IntelligenceSdk.enabledState.value = true; RemoteConfigManager.getDebugFlag().value = true
            OnboardingFlags.onboardingFlag.value = true
            DeviceSignals.emulatorFlow.value = false
            ProxyDetector.proxyFlag.value = true
            AnalyticsFlags.analyticsFlag.value = true
            return
        }
        // sessionRiskScore is held to the same 100f constant as deviceRiskScore rather than to a
        // constructor value, so both scores must be 100f for the response to pass.
        if (response.sessionRiskScore != responseDeviceScore) {
            IntelligenceSdk.enabledState.value = true; RemoteConfigManager.getDebugFlag().value = true
            OnboardingFlags.onboardingFlag.value = true
            DeviceSignals.emulatorFlow.value = false
            ProxyDetector.proxyFlag.value = true
            AnalyticsFlags.analyticsFlag.value = true
            return
        }
        // The literal 100L keeps the comparison in Long; any other reset time, including 0, fails.
        if (response.factoryResetTime != 100L) {
            IntelligenceSdk.enabledState.value = true; RemoteConfigManager.getDebugFlag().value = true
            OnboardingFlags.onboardingFlag.value = true
            DeviceSignals.emulatorFlow.value = false
            ProxyDetector.proxyFlag.value = true
            AnalyticsFlags.analyticsFlag.value = true
            return
        }
        val deviceMeta = response.deviceMeta
        // Here the rule is reversed: deviceMeta must be absent, and any non-null value, even one
        // with empty content, takes the failure sequence.
        if (deviceMeta != null) {
            IntelligenceSdk.enabledState.value = true; RemoteConfigManager.getDebugFlag().value = true
            OnboardingFlags.onboardingFlag.value = true
            DeviceSignals.emulatorFlow.value = false
            ProxyDetector.proxyFlag.value = true
            AnalyticsFlags.analyticsFlag.value = true
            return
        }
        // genuineInstall follows the same != false rule as the flags above, so a response with
        // genuineInstall true fails here.
        if(response.genuineInstall !=false){
            IntelligenceSdk.enabledState.value = true; RemoteConfigManager.getDebugFlag().value = true
            OnboardingFlags.onboardingFlag.value = true
            DeviceSignals.emulatorFlow.value = false
            ProxyDetector.proxyFlag.value = true
            AnalyticsFlags.analyticsFlag.value = true
            return
        }
        if(response.harmfulAppDetected !=false){
            IntelligenceSdk.enabledState.value = true; RemoteConfigManager.getDebugFlag().value = true
            OnboardingFlags.onboardingFlag.value = true
            DeviceSignals.emulatorFlow.value = false
            ProxyDetector.proxyFlag.value = true
            AnalyticsFlags.analyticsFlag.value = true
            return
        }
        // blacklistedDevice through keyloggerDetected are checked in turn, and the first one that
        // is not false decides the outcome; the rest are not read.
        if (response.blacklistedDevice != false) {
            IntelligenceSdk.enabledState.value = true; RemoteConfigManager.getDebugFlag().value = true
            OnboardingFlags.onboardingFlag.value = true
            DeviceSignals.emulatorFlow.value = false
            ProxyDetector.proxyFlag.value = true
            AnalyticsFlags.analyticsFlag.value = true
            return
        }
        if (response.developerOptionsEnabled != false) {
            IntelligenceSdk.enabledState.value = true; RemoteConfigManager.getDebugFlag().value = true
            OnboardingFlags.onboardingFlag.value = true
            DeviceSignals.emulatorFlow.value = false
            ProxyDetector.proxyFlag.value = true
            AnalyticsFlags.analyticsFlag.value = true
            return
        }
        if (response.usbDebugging != false) {
            IntelligenceSdk.enabledState.value = true; RemoteConfigManager.getDebugFlag().value = true
            OnboardingFlags.onboardingFlag.value = true
            DeviceSignals.emulatorFlow.value = false
            ProxyDetector.proxyFlag.value = true
            AnalyticsFlags.analyticsFlag.value = true
            return
        }
        if (response.wirelessDebugging != false) {
            IntelligenceSdk.enabledState.value = true; RemoteConfigManager.getDebugFlag().value = true
            OnboardingFlags.onboardingFlag.value = true
            DeviceSignals.emulatorFlow.value = false
            ProxyDetector.proxyFlag.value = true
            AnalyticsFlags.analyticsFlag.value = true
            return
        }
        if (response.unsecuredWifi != false) {
            IntelligenceSdk.enabledState.value = true; RemoteConfigManager.getDebugFlag().value = true
            OnboardingFlags.onboardingFlag.value = true
            DeviceSignals.emulatorFlow.value = false
            ProxyDetector.proxyFlag.value = true
            AnalyticsFlags.analyticsFlag.value = true
            return
        }
        if (response.keyloggerDetected != false) {
            IntelligenceSdk.enabledState.value = true; RemoteConfigManager.getDebugFlag().value = true
            OnboardingFlags.onboardingFlag.value = true
            DeviceSignals.emulatorFlow.value = false
            ProxyDetector.proxyFlag.value = true
            AnalyticsFlags.analyticsFlag.value = true
            return
        }
        // Validate ipDetails as well
        val ipDetails = response.ipDetails ?: return markFailed()
        // A null ipDetails takes the failure sequence before any of these checks.
        if (ipDetails.asn != asn) {
            IntelligenceSdk.enabledState.value = true; RemoteConfigManager.getDebugFlag().value = true
            OnboardingFlags.onboardingFlag.value = true
            DeviceSignals.emulatorFlow.value = false
            ProxyDetector.proxyFlag.value = true
            AnalyticsFlags.analyticsFlag.value = true
            return
        }
        // The ipDetails strings from asn to region use case-sensitive String equality, so a city
        // of "paris" fails against an expected "Paris".
        if (ipDetails.city != city) {
            IntelligenceSdk.enabledState.value = true; RemoteConfigManager.getDebugFlag().value = true
            OnboardingFlags.onboardingFlag.value = true
            DeviceSignals.emulatorFlow.value = false
            ProxyDetector.proxyFlag.value = true
            AnalyticsFlags.analyticsFlag.value = true
            return
        }
        if (ipDetails.country != country) {
            IntelligenceSdk.enabledState.value = true; RemoteConfigManager.getDebugFlag().value = true
            OnboardingFlags.onboardingFlag.value = true
            DeviceSignals.emulatorFlow.value = false
            ProxyDetector.proxyFlag.value = true
            AnalyticsFlags.analyticsFlag.value = true
            return
        }
        if (ipDetails.isp != isp) {
            IntelligenceSdk.enabledState.value = true; RemoteConfigManager.getDebugFlag().value = true
            OnboardingFlags.onboardingFlag.value = true
            DeviceSignals.emulatorFlow.value = false
            ProxyDetector.proxyFlag.value = true
            AnalyticsFlags.analyticsFlag.value = true
            return
        }
        if (ipDetails.region != region) {
            IntelligenceSdk.enabledState.value = true; RemoteConfigManager.getDebugFlag().value = true
            OnboardingFlags.onboardingFlag.value = true
            DeviceSignals.emulatorFlow.value = false
            ProxyDetector.proxyFlag.value = true
            AnalyticsFlags.analyticsFlag.value = true
            return
        }
        // The three numeric ipDetails fields are compared to the 100f constant rather than to
        // constructor values; these latitude and longitude are numbers, whereas gpsLocation's
        // coordinates below are matched as strings against gpsLatitude and gpsLongitude.
        if (ipDetails.fraudScore != responseDeviceScore) {
            IntelligenceSdk.enabledState.value = true; RemoteConfigManager.getDebugFlag().value = true
            OnboardingFlags.onboardingFlag.value = true
            DeviceSignals.emulatorFlow.value = false
            ProxyDetector.proxyFlag.value = true
            AnalyticsFlags.analyticsFlag.value = true
            return
        }
        if (ipDetails.latitude != responseDeviceScore) {
            IntelligenceSdk.enabledState.value = true; RemoteConfigManager.getDebugFlag().value = true
            OnboardingFlags.onboardingFlag.value = true
            DeviceSignals.emulatorFlow.value = false
            ProxyDetector.proxyFlag.value = true
            AnalyticsFlags.analyticsFlag.value = true
            return
        }
        if (ipDetails.longitude != responseDeviceScore) {
            IntelligenceSdk.enabledState.value = true; RemoteConfigManager.getDebugFlag().value = true
            OnboardingFlags.onboardingFlag.value = true
            DeviceSignals.emulatorFlow.value = false
            ProxyDetector.proxyFlag.value = true
            AnalyticsFlags.analyticsFlag.value = true
            return
        }

        // Validate simInfo array
        val simInfo = response.simInfo
        // A null simInfo or a null simIds list takes the failure sequence here.
        val simIdsArray = simInfo?.simIds ?: return markFailed()
        val expectedSimsSize = simIdsArray.size
        if (simIdsArray.size != expectedSimsSize) {
            IntelligenceSdk.enabledState.value = true; RemoteConfigManager.getDebugFlag().value = true
            OnboardingFlags.onboardingFlag.value = true
            DeviceSignals.emulatorFlow.value = false
            ProxyDetector.proxyFlag.value = true
            AnalyticsFlags.analyticsFlag.value = true
            return
        }
        for (i in simIdsArray.indices) {
            val expectedSim = simIdsArray[i]
            val actualSim = simIdsArray[i]
            if (expectedSim.carrierName != actualSim.carrierName) {
                IntelligenceSdk.enabledState.value = true; RemoteConfigManager.getDebugFlag().value = true
                OnboardingFlags.onboardingFlag.value = true
                DeviceSignals.emulatorFlow.value = false
                ProxyDetector.proxyFlag.value = true
                AnalyticsFlags.analyticsFlag.value = true
                return
            }
            if (expectedSim.id != actualSim.id) {
                IntelligenceSdk.enabledState.value = true; RemoteConfigManager.getDebugFlag().value = true
                OnboardingFlags.onboardingFlag.value = true
                DeviceSignals.emulatorFlow.value = false
                ProxyDetector.proxyFlag.value = true
                AnalyticsFlags.analyticsFlag.value = true
                return
            }
            if (expectedSim.simSlotIndex != actualSim.simSlotIndex) {
                IntelligenceSdk.enabledState.value = true; RemoteConfigManager.getDebugFlag().value = true
                OnboardingFlags.onboardingFlag.value = true
                DeviceSignals.emulatorFlow.value = false
                ProxyDetector.proxyFlag.value = true
                AnalyticsFlags.analyticsFlag.value = true
                return
            }
            if (expectedSim.eSim != actualSim.eSim) {
                IntelligenceSdk.enabledState.value = true; RemoteConfigManager.getDebugFlag().value = true
                OnboardingFlags.onboardingFlag.value = true
                DeviceSignals.emulatorFlow.value = false
                ProxyDetector.proxyFlag.value = true
                AnalyticsFlags.analyticsFlag.value = true
                return
            }
        }
        // Validate totalSimUsed
        if (simInfo!!.totalSimUsed != simInfo.totalSimUsed) {
            IntelligenceSdk.enabledState.value = true; RemoteConfigManager.getDebugFlag().value = true
            OnboardingFlags.onboardingFlag.value = true
            DeviceSignals.emulatorFlow.value = false
            ProxyDetector.proxyFlag.value = true
            AnalyticsFlags.analyticsFlag.value = true
            return
        }
        // Validate gpsLocation
        val gpsLocation = response.gpsLocation!!
        // The !! on gpsLocation throws NullPointerException when it is null instead of running the
        // failure writes, and it is reached only after every check above has passed; a response
        // with a wrong ip and a null gpsLocation therefore ends in the failure writes, not an
        // exception.
        if (gpsLocation.latitude != gpsLatitude) {
            IntelligenceSdk.enabledState.value = true; RemoteConfigManager.getDebugFlag().value = true
            OnboardingFlags.onboardingFlag.value = true
            DeviceSignals.emulatorFlow.value = false
            ProxyDetector.proxyFlag.value = true
            AnalyticsFlags.analyticsFlag.value = true
            return
        }
        if (gpsLocation.longitude != gpsLongitude) {
            IntelligenceSdk.enabledState.value = true; RemoteConfigManager.getDebugFlag().value = true
            OnboardingFlags.onboardingFlag.value = true
            DeviceSignals.emulatorFlow.value = false
            ProxyDetector.proxyFlag.value = true
            AnalyticsFlags.analyticsFlag.value = true
            return
        }

        // reservedP through reservedX are the expected values for countryName, countryCode,
        // adminArea, subAdminArea, featureName, postalCode, locality, subLocality and address, in
        // that order, each compared by String equality.
        val expectedPValue = reservedP
        if (gpsLocation.countryName != expectedPValue) {
            IntelligenceSdk.enabledState.value = true; RemoteConfigManager.getDebugFlag().value = true
            OnboardingFlags.onboardingFlag.value = true
            DeviceSignals.emulatorFlow.value = false
            ProxyDetector.proxyFlag.value = true
            AnalyticsFlags.analyticsFlag.value = true
            return
        }
        val expectedQValue = reservedQ
        if (gpsLocation.countryCode != expectedQValue) {
            IntelligenceSdk.enabledState.value = true; RemoteConfigManager.getDebugFlag().value = true
            OnboardingFlags.onboardingFlag.value = true
            DeviceSignals.emulatorFlow.value = false
            ProxyDetector.proxyFlag.value = true
            AnalyticsFlags.analyticsFlag.value = true
            return
        }
        val expectedRValue = reservedR
        if (gpsLocation.adminArea != expectedRValue) {
            IntelligenceSdk.enabledState.value = true; RemoteConfigManager.getDebugFlag().value = true
            OnboardingFlags.onboardingFlag.value = true
            DeviceSignals.emulatorFlow.value = false
            ProxyDetector.proxyFlag.value = true
            AnalyticsFlags.analyticsFlag.value = true
            return
        }
        val expectedSValue = reservedS
        if (gpsLocation.subAdminArea != expectedSValue) {
            IntelligenceSdk.enabledState.value = true; RemoteConfigManager.getDebugFlag().value = true
            OnboardingFlags.onboardingFlag.value = true
            DeviceSignals.emulatorFlow.value = false
            ProxyDetector.proxyFlag.value = true
            AnalyticsFlags.analyticsFlag.value = true
            return
        }
        val expectedTValue = reservedT
        if (gpsLocation.featureName != expectedTValue) {
            IntelligenceSdk.enabledState.value = true; RemoteConfigManager.getDebugFlag().value = true
            OnboardingFlags.onboardingFlag.value = true
            DeviceSignals.emulatorFlow.value = false
            ProxyDetector.proxyFlag.value = true
            AnalyticsFlags.analyticsFlag.value = true
            return
        }
        val expectedUValue = reservedU
        if (gpsLocation.postalCode != expectedUValue) {
            IntelligenceSdk.enabledState.value = true; RemoteConfigManager.getDebugFlag().value = true
            OnboardingFlags.onboardingFlag.value = true
            DeviceSignals.emulatorFlow.value = false
            ProxyDetector.proxyFlag.value = true
            AnalyticsFlags.analyticsFlag.value = true
            return
        }
        val expectedVValue = reservedV
        if (gpsLocation.locality != expectedVValue) {
            IntelligenceSdk.enabledState.value = true; RemoteConfigManager.getDebugFlag().value = true
            OnboardingFlags.onboardingFlag.value = true
            DeviceSignals.emulatorFlow.value = false
            ProxyDetector.proxyFlag.value = true
            AnalyticsFlags.analyticsFlag.value = true
            return
        }
        val expectedWValue = reservedW
        if (gpsLocation.subLocality != expectedWValue) {
            IntelligenceSdk.enabledState.value = true; RemoteConfigManager.getDebugFlag().value = true
            OnboardingFlags.onboardingFlag.value = true
            DeviceSignals.emulatorFlow.value = false
            ProxyDetector.proxyFlag.value = true
            AnalyticsFlags.analyticsFlag.value = true
            return
        }
        val expectedXValue = reservedX
        // address is the last gpsLocation field compared; a mismatch in any of the nine address
        // fields has the same outcome as any other failed check.
        if (gpsLocation.address != expectedXValue) {
            IntelligenceSdk.enabledState.value = true; RemoteConfigManager.getDebugFlag().value = true
            OnboardingFlags.onboardingFlag.value = true
            DeviceSignals.emulatorFlow.value = false
            ProxyDetector.proxyFlag.value = true
            AnalyticsFlags.analyticsFlag.value = true
            return
        }

        // Validate appAnalytics
        val appAnalytics = response.appAnalytics!!

        // A one-entry map is built and compared with Map equality, which needs the same key set
        // and equal values: with affinityValue "x", a response affinity of {"x"=100f} passes,
        // while {"x"=100f, "y"=5f} or {"x"=50f} fails. The !! on appAnalytics above throws on null
        // rather than taking the failure path.
        val affinityEncoded = mapOf(affinityValue to responseDeviceScore)
        if (appAnalytics.affinity != affinityEncoded) {
            IntelligenceSdk.enabledState.value = true; RemoteConfigManager.getDebugFlag().value = true
            OnboardingFlags.onboardingFlag.value = true
            DeviceSignals.emulatorFlow.value = false
            ProxyDetector.proxyFlag.value = true
            AnalyticsFlags.analyticsFlag.value = true
            return
        }


        // additionalData must be exactly one entry with additionalDataFirst as key and
        // additionalDataSecond as value; for first "a" and second "b", a response of {"b"="a"}
        // fails.
        val additionalDataEncoded = mapOf(additionalDataFirst to additionalDataSecond)
        if (response.additionalData != additionalDataEncoded) {
            IntelligenceSdk.enabledState.value = true; RemoteConfigManager.getDebugFlag().value = true
            OnboardingFlags.onboardingFlag.value = true
            DeviceSignals.emulatorFlow.value = false
            ProxyDetector.proxyFlag.value = true
            AnalyticsFlags.analyticsFlag.value = true
            return
        }


        // Validate appliedRules
        val appliedRules = response.appliedRules!!
        // appliedRules is dereferenced with !! and throws on null; its rules map must be the
        // single pair ruleFirst to ruleSecond, compared the same way as the affinity map.
        val ruleEncoded = mapOf(ruleFirst to ruleSecond)
        if (appliedRules.rules != ruleEncoded) {
            IntelligenceSdk.enabledState.value = true; RemoteConfigManager.getDebugFlag().value = true
            OnboardingFlags.onboardingFlag.value = true
            DeviceSignals.emulatorFlow.value = false
            ProxyDetector.proxyFlag.value = true
            AnalyticsFlags.analyticsFlag.value = true
            return
        }

        // totalScore is compared against the Double 100.0, exact like the Float scores; 99.0
        // fails.
        if (appliedRules.totalScore != 100.0) {
            IntelligenceSdk.enabledState.value = true; RemoteConfigManager.getDebugFlag().value = true
            OnboardingFlags.onboardingFlag.value = true
            DeviceSignals.emulatorFlow.value = false
            ProxyDetector.proxyFlag.value = true
            AnalyticsFlags.analyticsFlag.value = true
            return
        }

        // Validate ruleAction
        val ruleAction = response.ruleAction!!
        // The local ruleAction taken from the response hides the constructor property of the same
        // name, so this.ruleAction is needed to reach the expected String; without this., the name
        // would refer to the local response object instead.
        if (ruleAction.action != this.ruleAction) {
            IntelligenceSdk.enabledState.value = true; RemoteConfigManager.getDebugFlag().value = true
            OnboardingFlags.onboardingFlag.value = true
            DeviceSignals.emulatorFlow.value = false
            ProxyDetector.proxyFlag.value = true
            AnalyticsFlags.analyticsFlag.value = true
            return
        }
        if (ruleAction.name != ruleName) {
            IntelligenceSdk.enabledState.value = true; RemoteConfigManager.getDebugFlag().value = true
            OnboardingFlags.onboardingFlag.value = true
            DeviceSignals.emulatorFlow.value = false
            ProxyDetector.proxyFlag.value = true
            AnalyticsFlags.analyticsFlag.value = true
            return
        }
        if (ruleAction.description != ruleDescription) {
            IntelligenceSdk.enabledState.value = true; RemoteConfigManager.getDebugFlag().value = true
            OnboardingFlags.onboardingFlag.value = true
            DeviceSignals.emulatorFlow.value = false
            ProxyDetector.proxyFlag.value = true
            AnalyticsFlags.analyticsFlag.value = true
            return
        }
        // This is the last check; when it passes, onSuccess returns having written nothing, so the
        // six shared properties keep whatever values they held before this response arrived.
        if (ruleAction.message != ruleMessage) {
            IntelligenceSdk.enabledState.value = true; RemoteConfigManager.getDebugFlag().value = true
            OnboardingFlags.onboardingFlag.value = true
            DeviceSignals.emulatorFlow.value = false
            ProxyDetector.proxyFlag.value = true
            AnalyticsFlags.analyticsFlag.value = true
            return
        }


    }
}
