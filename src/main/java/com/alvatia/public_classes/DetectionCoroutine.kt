/*
 * Runs one numbered step of the SDK's device checks per call: the phase given at construction
 * picks a branch in invoke. A branch either probes files, system properties or loaded libraries
 * and returns what it found, schedules a TaskCoroutine on the main dispatcher, or runs a
 * self-test. The self-tests build IntelligenceResponse objects and callbacks from random values,
 * tamper with a sealed response, round-trip a cache file or copy a fixed string. When a result
 * does not read back, they write to state flows in SdkCore, ConfigSync, OnboardingFlags,
 * DeviceSignals and ProxyDetector through one of three raise helpers. Probe branches catch
 * exceptions, build an SdkError naming the detector and step, and return an empty list or false,
 * so the caller still gets that phase's usual result type.
 */
package com.alvatia.public_classes

import com.alvatia.intelligence.analytics.event.SdkError
import com.alvatia.public_classes.common.AllSimInfo
import com.alvatia.public_classes.common.AppAnalytics
import com.alvatia.public_classes.common.AppliedRules
import com.alvatia.public_classes.common.GPSLocationData
import com.alvatia.public_classes.common.IPDetails
import com.alvatia.public_classes.common.IntelligenceError
import com.alvatia.public_classes.common.IntelligenceResponse
import com.alvatia.public_classes.common.Options
import com.alvatia.public_classes.common.RuleAction
import com.alvatia.public_classes.common.SimDetails
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.io.FileWriter
import java.io.InputStreamReader
import com.alvatia.public_classes.SdkInstance as SdkCore
import com.alvatia.public_classes.RemoteConfigManager as ConfigSync
import com.alvatia.public_classes.TouchState as SessionTimer
import com.alvatia.public_classes.ResponseVerifier as FullResponseCallback
import com.alvatia.public_classes.ResponseListener as ExpectedErrorCallback

/**
 * Suspend block that runs one of the SDK's root, hooking and integrity checks; [phase] selects which.
 */
class DetectionCoroutine(private val phase: Int) : suspend (Any?) -> Any? {

    /**
     * The return type depends on the phase. Path probes return a list of what was found, property
     * and file probes return a Boolean, and the rest return Unit or whatever the delegated helper
     * returns. The scope argument is not read by any branch, and any phase outside 0..28 falls to
     * the else branch.
     */
    override suspend fun invoke(scope: Any?): Any? = when (phase) {
        0 -> {
            // Phases 0, 1, 25, 28 and the else branch only schedule a TaskCoroutine built with 2,
            // null and a branch-specific third argument (0, 1, 10, 11 or 13) on a fresh Main
            // scope. They return Unit at once without waiting for it.
            CoroutineLauncher.launch(CoroutineScope(Dispatchers.Main), TaskCoroutine(2, null, 0))
            Unit
        }
        1 -> {
            CoroutineLauncher.launch(CoroutineScope(Dispatchers.Main), TaskCoroutine(2, null, 1))
            Unit
        }
        2 -> {
            // Collects each entry of RootIndicators.magiskPaths for which File.exists is true,
            // which holds for directories as well as regular files.
            val found = ArrayList<String>()
            try {
                for (path in RootIndicators.magiskPaths) {
                    if (File(path).exists()) {
                        found.add(path)
                    }
                }
                found
            } catch (e: Exception) {
                SdkError("MagiskDetector", "checkMagiskPath: " + e.message)
                emptyList<String>()
            }
        }
        3 -> try {
            var found = false
            for (property in RootIndicators.magiskProperties) {
                // Runs getprop for one property and reads only the first output line; use closes
                // the reader afterwards. No output (null) and an empty line both count as unset.
                val value = Runtime.getRuntime().exec("getprop $property").inputStream.bufferedReader()
                    .use { it.readLine() }
                if (value != null && value.length != 0) {
                    // The first non-empty property ends the loop, so later properties are not
                    // queried.
                    found = true
                    break
                }
            }
            found
        } catch (e: Exception) {
            SdkError("MagiskDetector", "checkMagiskProperties: " + e.message)
            false
        }
        4 -> false
        5 -> try {
            // The || chain short-circuits, so each later substring is looked up only when the
            // earlier ones returned false. What containsPath searches is decided inside
            // RootIndicators.
            RootIndicators.containsPath("magisk") || RootIndicators.containsPath("core/mirror") ||
                RootIndicators.containsPath("core/img")
        } catch (e: Exception) {
            SdkError("MagiskDetector", "detectMagiskByFile: " + e.message)
            false
        }
        6 -> {
            val found = ArrayList<String>()
            try {
                for (path in RootIndicators.magiskFiles) {
                    // A path is recorded when either FileProbe test reports it; isListed is not
                    // called once isPresent has returned true.
                    if (FileProbe.isPresent(path) || FileProbe.isListed(path)) {
                        found.add(path)
                    }
                }
                found
            } catch (e: Exception) {
                SdkError("MagiskDetector", "detectMagiskFiles: " + e.message)
                emptyList<String>()
            }
        }
        7 -> {
            val found = ArrayList<String>()
            var result: Any = found
            var process: Process? = null
            try {
                // Running which su prints the path of the first su found on the PATH. Only one
                // line is read, so found holds at most one entry and stays empty when there is no
                // output.
                process = Runtime.getRuntime().exec(arrayOf("which", "su"))
                val line = BufferedReader(InputStreamReader(process.inputStream)).readLine()
                if (line != null) {
                    found.add(line)
                }
            } catch (e: Exception) {
                SdkError("SuExistsDetector", "checkSuExists: " + e.message)
                // On failure the branch returns a fresh empty list, not the list that may already
                // hold a line.
                result = emptyList<String>()
            } finally {
                // destroy runs on both the success and failure paths, and is skipped only when
                // exec itself threw before process was assigned.
                process?.destroy()
            }
            result
        }
        8 -> false
        9 -> false
        10 -> DeviceChecks.runPrimaryCheck()
        11 -> {
            val first = DeviceChecks.randomEntry()
            val second = DeviceChecks.randomEntry()
            // Phase 11 builds a CheckConfig with all three flags true and two random entries, then
            // reads each property back. Any mismatch raises the flags, and only when this first
            // config reads back correctly is the all-false config tried.
            val config = CheckConfig(true, true, true, listOf(first, second))
            if (!config.enabled || !config.strict || !config.persistent ||
                config.entries != listOf(first, second)
            ) {
                raiseFlags()
            } else {
                val third = DeviceChecks.randomEntry()
                val fourth = DeviceChecks.randomEntry()
                val fifth = DeviceChecks.randomEntry()
                val disabledConfig = CheckConfig(false, false, false, listOf(third, fourth, fifth))
                // The second config must read back false for all three flags and the same three
                // entries in the same order, since List equality compares element by element in
                // order.
                if (disabledConfig.enabled || disabledConfig.strict || disabledConfig.persistent ||
                    disabledConfig.entries != listOf(third, fourth, fifth)
                ) {
                    raiseFlags()
                }
            }
            Unit
        }
        12 -> {
            // The current SessionTimer job is cancelled and the reference cleared before any
            // restart, so start begins with no job tracked. start is called only when state equals
            // 2.
            SessionTimer.job?.cancel(null)
            SessionTimer.job = null
            if (SessionTimer.state == 2) {
                SessionTimer.start()
            }
            Unit
        }
        13 -> DeviceChecks.runSecondaryCheck()
        14 -> try {
            // The library list is read while holding LoadedLibraries.lock, so the snapshot is
            // taken while no other holder of that lock is changing it. The filter then runs
            // outside the lock.
            val libraries = synchronized(LoadedLibraries.lock) {
                LoadedLibraries.list()
            }
            // Matching is by substring and ignores case, so a name like libSubstrateHook.so
            // matches.
            libraries.filter { it.contains("substrate", ignoreCase = true) }
        } catch (e: Exception) {
            SdkError("SubstrateDetector", "hasSubstrateLibraries: " + e.message)
            emptyList<String>()
        }
        15 -> Unit
        16 -> {
            val found = ArrayList<String>()
            try {
                val paths = RootIndicators.substratePaths
                // Only the first two entries of substratePaths are probed. A list shorter than two
                // throws IndexOutOfBoundsException, which the catch turns into an empty list.
                for (i in 0 until 2) {
                    val path = paths[i]
                    if (File(path).exists()) {
                        found.add(path)
                    }
                }
                found
            } catch (e: Exception) {
                SdkError("SubstrateDetector", "isSubstrateFilePathPresent: " + e.message)
                emptyList<String>()
            }
        }
        17 -> {
            // The flags are raised only when both SdkCore.instance and Sign3Intelligence.sdk exist
            // and their session ids differ. If either is null the && chain is false, so nothing is
            // raised.
            val sessionId = SdkCore.instance?.sessionId
            val intelligence = Sign3Intelligence.sdk
            if (sessionId != intelligence?.getSessionId() && SdkCore.instance != null &&
                Sign3Intelligence.sdk != null
            ) {
                raiseFlags()
            }
            Unit
        }
        18 -> {
            verifyFlaggedResponse()
            Unit
        }
        19 -> {
            verifyCleanResponse()
            Unit
        }
        20 -> {
            // Phase 20 gives a FullResponseCallback 31 random values, then passes a matching
            // IntelligenceResponse with all flags false and scores and counts of 100. It then
            // builds an ExpectedErrorCallback with 0 and calls its onError. What happens with
            // these values is decided inside those callback classes.
            val errorText = IntegrityChecks.randomAlphanumeric(8)
            val requestId = IntegrityChecks.randomAlphanumeric(8)
            val sessionId = IntegrityChecks.randomAlphanumeric(8)
            val firstUserId = IntegrityChecks.randomAlphanumeric(8)
            val secondUserId = IntegrityChecks.randomAlphanumeric(8)
            val deviceId = IntegrityChecks.randomAlphanumeric(8)
            // Each octet is drawn from 1..255 inclusive, so no octet is zero, e.g. 17.203.5.88.
            val octet1 = (1..255).random()
            val octet2 = (1..255).random()
            val octet3 = (1..255).random()
            val ip = "$octet1.$octet2.$octet3.${(1..255).random()}"
            val asn = IntegrityChecks.randomAlphanumeric(8)
            val city = IntegrityChecks.randomAlphanumeric(8)
            val country = IntegrityChecks.randomAlphanumeric(8)
            val isp = IntegrityChecks.randomAlphanumeric(8)
            val region = IntegrityChecks.randomAlphanumeric(8)
            val carrierName = IntegrityChecks.randomAlphanumeric(8)
            val latitude = IntegrityChecks.randomAlphanumeric(8)
            val longitude = IntegrityChecks.randomAlphanumeric(8)
            val countryName = IntegrityChecks.randomAlphanumeric(8)
            // String lengths follow the field: 2 for the country code, 6 for the postal code and 8
            // for every other value in this branch.
            val countryCode = IntegrityChecks.randomAlphanumeric(2)
            val adminArea = IntegrityChecks.randomAlphanumeric(8)
            val subAdminArea = IntegrityChecks.randomAlphanumeric(8)
            val featureName = IntegrityChecks.randomAlphanumeric(8)
            val postalCode = IntegrityChecks.randomAlphanumeric(6)
            val locality = IntegrityChecks.randomAlphanumeric(8)
            val subLocality = IntegrityChecks.randomAlphanumeric(8)
            val address = IntegrityChecks.randomAlphanumeric(8)
            val affinityKey = IntegrityChecks.randomAlphanumeric(8)
            val dataKey = IntegrityChecks.randomAlphanumeric(8)
            val dataValue = IntegrityChecks.randomAlphanumeric(8)
            val ruleKey = IntegrityChecks.randomAlphanumeric(8)
            val ruleValue = IntegrityChecks.randomAlphanumeric(8)
            val action = IntegrityChecks.randomAlphanumeric(8)
            val actionName = IntegrityChecks.randomAlphanumeric(8)
            val actionDescription = IntegrityChecks.randomAlphanumeric(8)
            val actionMessage = IntegrityChecks.randomAlphanumeric(8)
            // The constructor order here differs from the IntelligenceResponse order below:
            // dataKey and dataValue follow ip directly. Reordering either call must match that
            // constructor.
            val callback = FullResponseCallback(
                requestId, sessionId, firstUserId, secondUserId, deviceId, ip, dataKey, dataValue, asn, city,
                country, isp, region, latitude, longitude, countryName, countryCode, adminArea, subAdminArea,
                featureName, postalCode, locality, subLocality, address, affinityKey, ruleKey, ruleValue, action,
                actionName, actionDescription, actionMessage
            )
            val clientUserIds = listOf(firstUserId, secondUserId)
            val score = 100.0f
            val ipDetails = IPDetails(asn, city, country, isp, region, score, score, score)
            val count = 100
            val flag = false
            // A single SIM entry whose id and slot index are both 100 and whose eSim flag is
            // false; the AllSimInfo count is also 100.
            val simInfo = AllSimInfo(listOf(SimDetails(carrierName, count, count, flag)), 100)
            val gpsLocation = GPSLocationData(
                latitude, longitude, countryName, countryCode, adminArea, subAdminArea, featureName, postalCode,
                locality, subLocality, address
            )
            val appAnalytics = AppAnalytics(mapOf(affinityKey to score))
            val additionalData = mapOf(dataKey to dataValue)
            val appliedRules = AppliedRules(mapOf(ruleKey to ruleValue), 100.0)
            val ruleAction = RuleAction(action, actionName, actionDescription, actionMessage)
            // IntelligenceResponse arguments are positional except additionalData. The null
            // between the reset time and appAnalytics fills the slot the verify helpers read as
            // deviceMeta and expect to be null.
            callback.onSuccess(
                IntelligenceResponse(
                    sessionId, requestId, clientUserIds, flag, deviceId, flag, flag, flag, flag, count, flag,
                    flag, flag, flag, ip, ipDetails, flag, flag, flag, simInfo, gpsLocation, score, score, 100L,
                    null, appAnalytics, appliedRules, flag, flag, flag, flag, flag, flag, flag, flag, ruleAction,
                    additionalData = additionalData
                )
            )
            // The error callback gets an IntelligenceError carrying the same requestId and error
            // text it was constructed with.
            ExpectedErrorCallback(0, requestId, errorText).onError(IntelligenceError(requestId, errorText))
            Unit
        }
        21 -> {
            // Phase 21 mirrors phase 20 with opposite values. It uses randomChars instead of
            // randomAlphanumeric, sets all flags true and scores and counts to 10, and calls
            // SummaryResponseCallback, which takes 20 values and leaves out the coordinates, data,
            // rule and action strings.
            val errorText = IntegrityChecks.randomChars(8)
            val requestId = IntegrityChecks.randomChars(8)
            val sessionId = IntegrityChecks.randomChars(8)
            val firstUserId = IntegrityChecks.randomChars(8)
            val secondUserId = IntegrityChecks.randomChars(8)
            val deviceId = IntegrityChecks.randomChars(8)
            val octet1 = (1..255).random()
            val octet2 = (1..255).random()
            val octet3 = (1..255).random()
            val ip = "$octet1.$octet2.$octet3.${(1..255).random()}"
            val asn = IntegrityChecks.randomChars(8)
            val city = IntegrityChecks.randomChars(8)
            val country = IntegrityChecks.randomChars(8)
            val isp = IntegrityChecks.randomChars(8)
            val region = IntegrityChecks.randomChars(8)
            val carrierName = IntegrityChecks.randomChars(8)
            val latitude = IntegrityChecks.randomChars(8)
            val longitude = IntegrityChecks.randomChars(8)
            val countryName = IntegrityChecks.randomChars(8)
            val countryCode = IntegrityChecks.randomChars(2)
            val adminArea = IntegrityChecks.randomChars(8)
            val subAdminArea = IntegrityChecks.randomChars(8)
            val featureName = IntegrityChecks.randomChars(8)
            val postalCode = IntegrityChecks.randomChars(6)
            val locality = IntegrityChecks.randomChars(8)
            val subLocality = IntegrityChecks.randomChars(8)
            val address = IntegrityChecks.randomChars(8)
            val affinityKey = IntegrityChecks.randomChars(8)
            val dataKey = IntegrityChecks.randomChars(8)
            val dataValue = IntegrityChecks.randomChars(8)
            val ruleKey = IntegrityChecks.randomChars(8)
            val ruleValue = IntegrityChecks.randomChars(8)
            val action = IntegrityChecks.randomChars(8)
            val actionName = IntegrityChecks.randomChars(8)
            val actionDescription = IntegrityChecks.randomChars(8)
            val actionMessage = IntegrityChecks.randomChars(8)
            val callback = SummaryResponseCallback(
                requestId, sessionId, firstUserId, secondUserId, deviceId, ip, asn, city, country, isp, region,
                countryName, countryCode, adminArea, subAdminArea, featureName, postalCode, locality, subLocality,
                address
            )
            val clientUserIds = listOf(firstUserId, secondUserId)
            val score = 10.0f
            val ipDetails = IPDetails(asn, city, country, isp, region, score, score, score)
            val count = 10
            val flag = true
            val simInfo = AllSimInfo(listOf(SimDetails(carrierName, count, count, flag)), 10)
            val gpsLocation = GPSLocationData(
                latitude, longitude, countryName, countryCode, adminArea, subAdminArea, featureName, postalCode,
                locality, subLocality, address
            )
            val appAnalytics = AppAnalytics(mapOf(affinityKey to score))
            val additionalData = mapOf(dataKey to dataValue)
            val appliedRules = AppliedRules(mapOf(ruleKey to ruleValue), 10.0)
            val ruleAction = RuleAction(action, actionName, actionDescription, actionMessage)
            callback.onSuccess(
                IntelligenceResponse(
                    sessionId, requestId, clientUserIds, flag, deviceId, flag, flag, flag, flag, count, flag,
                    flag, flag, flag, ip, ipDetails, flag, flag, flag, simInfo, gpsLocation, score, score, 10L,
                    null, appAnalytics, appliedRules, flag, flag, flag, flag, flag, flag, flag, flag, ruleAction,
                    additionalData = additionalData
                )
            )
            // The error callback is built with 1 here instead of the 0 used in phase 20; the other
            // arguments follow the same pattern.
            ExpectedErrorCallback(1, requestId, errorText).onError(IntelligenceError(requestId, errorText))
            Unit
        }
        22 -> {
            val score = 10.0f
            // Phase 22 builds a response whose nested objects are null and tests its seal. An
            // empty integritySeal skips both tests, so nothing is raised.
            val requestId = IntegrityChecks.randomToken()
            val sessionId = IntegrityChecks.randomToken()
            // The user id is 8 characters, each drawn from the 62 letters and digits in the
            // literal.
            val userId = (1..8).map {
                "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789".random()
            }.joinToString("")
            val clientUserIds = listOf(userId)
            val deviceId = IntegrityChecks.randomToken()
            val flag = true
            val response = IntelligenceResponse(
                sessionId, requestId, clientUserIds, flag, deviceId, flag, flag, flag, flag, 10, flag, flag,
                flag, flag, "1.2.3.4", null, flag, flag, flag, null, null, score, score, 10L, null, null, null,
                flag, flag, flag, flag, flag, flag, flag, flag, null,
                additionalData = null
            )
            if (response.integritySeal.size != 0) {
                // A freshly built response whose seal does not verify raises the flags at once,
                // without the tamper test.
                if (!response.verifyIntegrity()) {
                    raiseFlags()
                } else {
                    // A changed field must break the seal
                    val modified = runCatching {
                        // Reflection writes false into genuineInstall, which was built as true,
                        // and reads it back. modified stays false if the field is missing, cannot
                        // be set or did not change, and the tamper test is then skipped.
                        val declaredField = IntelligenceResponse::class.java.getDeclaredField("genuineInstall")
                        declaredField.isAccessible = true
                        declaredField.set(response, false)
                        declaredField.get(response) == false
                    }.getOrDefault(false)
                    // If the seal still verifies after the field changed, the seal does not cover
                    // that field, so the flags are raised.
                    if (modified && response.verifyIntegrity()) {
                        raiseFlags()
                    }
                }
            }
            Unit
        }
        23 -> {
            verifyCacheFile()
            Unit
        }
        24 -> {
            // Phase 24 holds the IntegrityChecks monitor, the same one verifyCacheFile takes, so
            // these two self-tests cannot run at the same time.
            synchronized(IntegrityChecks) {
                try {
                    val buffer = ByteArray(128)
                    val bytes = "FRIDAY_MORNING".toByteArray(Charsets.UTF_8)
                    // The string's bytes fill the start of the 128-byte buffer. Decoding only
                    // bytes.size bytes leaves out the trailing zeros, so an intact copy yields the
                    // same characters and both comparisons agree.
                    System.arraycopy(bytes, 0, buffer, 0, bytes.size)
                    val copy = String(buffer, 0, bytes.size, Charsets.UTF_8)
                    if (copy != "FRIDAY_MORNING" || copy.compareTo("FRIDAY_MORNING") != 0) {
                        raiseFlags()
                    }
                } catch (e: Throwable) {
                    // A failing check leaves the flags untouched
                }
            }
            Unit
        }
        25 -> {
            CoroutineLauncher.launch(CoroutineScope(Dispatchers.Main), TaskCoroutine(2, null, 10))
            Unit
        }
        26 -> {
            try {
                // authState becomes true when authenticate returns and false when it throws. The
                // config fetch and scheduler release below run in either case.
                AuthClient.authenticate(Options.INSTANCE.clientSecret, Options.INSTANCE.clientId)
                SdkCore.authState.value = true
            } catch (e: Exception) {
                SdkCore.authState.value = false
            }
            ConfigSync.fetchConfig()
            val scheduler = SdkCore.scheduler
            if (scheduler != null) {
                // The scheduler is marked ready before flush is called; when SdkCore.scheduler is
                // null, both steps are skipped.
                scheduler.ready = true
                scheduler.flush()
            }
            Unit
        }
        27 -> AndroidUtils.execute(NativeCall(7), -1, "call8")
        28 -> {
            CoroutineLauncher.launch(CoroutineScope(Dispatchers.Main), TaskCoroutine(2, null, 11))
            Unit
        }
        else -> {
            CoroutineLauncher.launch(CoroutineScope(Dispatchers.Main), TaskCoroutine(2, null, 13))
            Unit
        }
    }

    // Builds a flagged response from random values and raises the flags when a field does not read back
    private fun verifyFlaggedResponse() {
        val requestId = IntegrityChecks.randomId()
        val sessionId = IntegrityChecks.randomId()
        val firstUserId = IntegrityChecks.randomString()
        val secondUserId = IntegrityChecks.randomString()
        val deviceId = IntegrityChecks.randomId()
        val octet1 = (1..255).random()
        val octet2 = (1..255).random()
        val octet3 = (1..255).random()
        val ip = "$octet1.$octet2.$octet3.${(1..255).random()}"
        val asn = IntegrityChecks.randomString()
        val city = IntegrityChecks.randomString()
        val country = IntegrityChecks.randomString()
        val isp = IntegrityChecks.randomString()
        val region = IntegrityChecks.randomString()
        val carrierName = IntegrityChecks.randomString()
        val latitude = IntegrityChecks.randomString()
        val longitude = IntegrityChecks.randomString()
        val countryName = IntegrityChecks.randomString()
        val countryCode = IntegrityChecks.randomString(2)
        val adminArea = IntegrityChecks.randomString()
        val subAdminArea = IntegrityChecks.randomString()
        val featureName = IntegrityChecks.randomString()
        val postalCode = IntegrityChecks.randomString(6)
        val locality = IntegrityChecks.randomString()
        val subLocality = IntegrityChecks.randomString()
        val address = IntegrityChecks.randomString()
        val affinityKey = IntegrityChecks.randomString()
        val dataKey = IntegrityChecks.randomString()
        val dataValue = IntegrityChecks.randomString()
        val ruleKey = IntegrityChecks.randomString()
        val ruleValue = IntegrityChecks.randomString()
        val action = IntegrityChecks.randomString()
        val actionName = IntegrityChecks.randomString()
        val actionDescription = IntegrityChecks.randomString()
        val actionMessage = IntegrityChecks.randomString()
        val clientUserIds = listOf(firstUserId, secondUserId)
        val score = 10.0f
        val ipDetails = IPDetails(asn, city, country, isp, region, score, score, score)
        val count = 10
        val flag = true
        val simInfo = AllSimInfo(listOf(SimDetails(carrierName, count, count, flag)), 10)
        val gpsLocation = GPSLocationData(
            latitude, longitude, countryName, countryCode, adminArea, subAdminArea, featureName, postalCode,
            locality, subLocality, address
        )
        val appAnalytics = AppAnalytics(mapOf(affinityKey to score))
        val additionalData = mapOf(dataKey to dataValue)
        val appliedRules = AppliedRules(mapOf(ruleKey to ruleValue), 10.0)
        val ruleAction = RuleAction(action, actionName, actionDescription, actionMessage)
        val resetTime = 10L
        val response = IntelligenceResponse(
            sessionId, requestId, clientUserIds, flag, deviceId, flag, flag, flag, flag, count, flag,
            flag, flag, flag, ip, ipDetails, flag, flag, flag, simInfo, gpsLocation, score, score, resetTime, null,
            appAnalytics, appliedRules, flag, flag, flag, flag, flag, flag, flag, flag, ruleAction,
            additionalData = additionalData
        )
        // Each top-level field is compared with what was passed in: every Boolean true, both
        // scores 10.0, the count 10, the reset time 10L and deviceMeta null. A mismatch raises the
        // flags through raiseFlagsWithUpdater and skips the remaining checks.
        if (response.requestId != requestId || response.sessionId != sessionId ||
            response.clientUserIds != listOf(firstUserId, secondUserId) || response.newDevice != flag ||
            response.deviceId != deviceId || response.vpn != flag || response.proxy != flag ||
            response.emulator != flag || response.remoteAppProviders != flag ||
            response.remoteAppProvidersCount != count || response.mirroredScreen != flag ||
            response.cloned != flag || response.geoSpoofed != flag || response.rooted != flag ||
            response.ip != ip || response.hooking != flag || response.factoryReset != flag ||
            response.appTampering != flag || response.deviceRiskScore != score ||
            response.sessionRiskScore != score || response.factoryResetTime != resetTime ||
            response.deviceMeta != null || response.genuineInstall != flag ||
            response.harmfulAppDetected != flag || response.blacklistedDevice != flag ||
            response.developerOptionsEnabled != flag || response.usbDebugging != flag ||
            response.wirelessDebugging != flag || response.unsecuredWifi != flag ||
            response.keyloggerDetected != flag
        ) {
            raiseFlagsWithUpdater()
            return
        }
        // ipDetails was passed in non-null, so !! throws only if the response does not return it.
        // No exception thrown in this method is caught here or in invoke.
        val details = response.ipDetails!!
        if (details.asn != asn || details.city != city || details.country != country || details.isp != isp ||
            details.region != region || details.fraudScore != score || details.latitude != score ||
            details.longitude != score
        ) {
            raiseFlagsWithUpdater()
            return
        }
        // From here on, every mismatch raises the flags through raiseFlagsWithSource instead of
        // raiseFlagsWithUpdater, and returns early except after the final check.
        val sims = response.simInfo
        val simIds = sims?.simIds!!
        if (simIds.size != simIds.size) {
            raiseFlagsWithUpdater()
            return
        }
        for (i in 0 until simIds.size) {
            val actual = simIds[i]
            val expected = simIds[i]
            if (actual.carrierName != expected.carrierName || actual.id != expected.id ||
                actual.simSlotIndex != expected.simSlotIndex || actual.eSim != expected.eSim
            ) {
                raiseFlagsWithSource()
                return
            }
        }
        if (sims!!.totalSimUsed != sims.totalSimUsed) {
            raiseFlagsWithSource()
            return
        }
        val gps = response.gpsLocation!!
        if (gps.latitude != gps.latitude || gps.longitude != gps.longitude ||
            countryName != gps.countryName || countryCode != gps.countryCode || adminArea != gps.adminArea ||
            subAdminArea != gps.subAdminArea || featureName != gps.featureName || postalCode != gps.postalCode ||
            locality != gps.locality || subLocality != gps.subLocality || address != gps.address
        ) {
            raiseFlagsWithSource()
            return
        }
        val analytics = response.appAnalytics!!
        if (analytics.affinity != analytics.affinity) {
            raiseFlagsWithSource()
            return
        }
        val rules = response.appliedRules!!
        if (rules.rules != rules.rules || rules.totalScore != rules.totalScore) {
            raiseFlagsWithSource()
            return
        }
        val actionResult = response.ruleAction!!
        if (actionResult.action != actionResult.action || actionResult.name != actionResult.name ||
            actionResult.description != actionResult.description || actionResult.message != actionResult.message
        ) {
            raiseFlagsWithSource()
        }
    }

    // Builds a clean response from random values and raises the flags when a field does not read back
    private fun verifyCleanResponse() {
        // Values come from nextId and nextString rather than randomId and randomString, paired
        // with the clean settings: flags false, scores 100.0, count 100, reset time 100L.
        val requestId = IntegrityChecks.nextId()
        val sessionId = IntegrityChecks.nextId()
        val firstUserId = IntegrityChecks.nextString()
        val secondUserId = IntegrityChecks.nextString()
        val deviceId = IntegrityChecks.nextId()
        val octet1 = (1..255).random()
        val octet2 = (1..255).random()
        val octet3 = (1..255).random()
        val ip = "$octet1.$octet2.$octet3.${(1..255).random()}"
        val asn = IntegrityChecks.nextString()
        val city = IntegrityChecks.nextString()
        val country = IntegrityChecks.nextString()
        val isp = IntegrityChecks.nextString()
        val region = IntegrityChecks.nextString()
        val carrierName = IntegrityChecks.nextString()
        val latitude = IntegrityChecks.nextString()
        val longitude = IntegrityChecks.nextString()
        val countryName = IntegrityChecks.nextString()
        val countryCode = IntegrityChecks.nextString(2)
        val adminArea = IntegrityChecks.nextString()
        val subAdminArea = IntegrityChecks.nextString()
        val featureName = IntegrityChecks.nextString()
        val postalCode = IntegrityChecks.nextString(6)
        val locality = IntegrityChecks.nextString()
        val subLocality = IntegrityChecks.nextString()
        val address = IntegrityChecks.nextString()
        val affinityKey = IntegrityChecks.nextString()
        val dataKey = IntegrityChecks.nextString()
        val dataValue = IntegrityChecks.nextString()
        val ruleKey = IntegrityChecks.nextString()
        val ruleValue = IntegrityChecks.nextString()
        val action = IntegrityChecks.nextString()
        val actionName = IntegrityChecks.nextString()
        val actionDescription = IntegrityChecks.nextString()
        val actionMessage = IntegrityChecks.nextString()
        val clientUserIds = listOf(firstUserId, secondUserId)
        val score = 100.0f
        val ipDetails = IPDetails(asn, city, country, isp, region, score, score, score)
        val count = 100
        val flag = false
        val simInfo = AllSimInfo(listOf(SimDetails(carrierName, count, count, flag)), 100)
        val gpsLocation = GPSLocationData(
            latitude, longitude, countryName, countryCode, adminArea, subAdminArea, featureName, postalCode,
            locality, subLocality, address
        )
        val appAnalytics = AppAnalytics(mapOf(affinityKey to score))
        val additionalData = mapOf(dataKey to dataValue)
        val appliedRules = AppliedRules(mapOf(ruleKey to ruleValue), 100.0)
        val ruleAction = RuleAction(action, actionName, actionDescription, actionMessage)
        val resetTime = 100L
        val response = IntelligenceResponse(
            sessionId, requestId, clientUserIds, flag, deviceId, flag, flag, flag, flag, count, flag,
            flag, flag, flag, ip, ipDetails, flag, flag, flag, simInfo, gpsLocation, score, score, resetTime, null,
            appAnalytics, appliedRules, flag, flag, flag, flag, flag, flag, flag, flag, ruleAction,
            additionalData = additionalData
        )
        // Unlike verifyFlaggedResponse, every mismatch in this method, including this first block,
        // raises the flags through raiseFlagsWithSource.
        if (response.requestId != requestId || response.sessionId != sessionId ||
            response.clientUserIds != listOf(firstUserId, secondUserId) || response.newDevice != flag ||
            response.deviceId != deviceId || response.vpn != flag || response.proxy != flag ||
            response.emulator != flag || response.remoteAppProviders != flag ||
            response.remoteAppProvidersCount != count || response.mirroredScreen != flag ||
            response.cloned != flag || response.geoSpoofed != flag || response.rooted != flag ||
            response.ip != ip || response.hooking != flag || response.factoryReset != flag ||
            response.appTampering != flag || response.deviceRiskScore != score ||
            response.sessionRiskScore != score || response.factoryResetTime != resetTime ||
            response.deviceMeta != null || response.genuineInstall != flag ||
            response.harmfulAppDetected != flag || response.blacklistedDevice != flag ||
            response.developerOptionsEnabled != flag || response.usbDebugging != flag ||
            response.wirelessDebugging != flag || response.unsecuredWifi != flag ||
            response.keyloggerDetected != flag
        ) {
            raiseFlagsWithSource()
            return
        }
        val details = response.ipDetails!!
        if (details.asn != asn || details.city != city || details.country != country || details.isp != isp ||
            details.region != region || details.fraudScore != score || details.latitude != score ||
            details.longitude != score
        ) {
            raiseFlagsWithSource()
            return
        }
        val sims = response.simInfo
        val simIds = sims?.simIds!!
        if (simIds.size != simIds.size) {
            raiseFlagsWithSource()
            return
        }
        for (i in 0 until simIds.size) {
            val actual = simIds[i]
            val expected = simIds[i]
            if (actual.carrierName != expected.carrierName || actual.id != expected.id ||
                actual.simSlotIndex != expected.simSlotIndex || actual.eSim != expected.eSim
            ) {
                raiseFlagsWithSource()
                return
            }
        }
        if (sims!!.totalSimUsed != sims.totalSimUsed) {
            raiseFlagsWithSource()
            return
        }
        val gps = response.gpsLocation!!
        if (gps.latitude != latitude || gps.longitude != longitude || countryName != countryName ||
            countryCode != countryCode || adminArea != adminArea || subAdminArea != subAdminArea ||
            featureName != featureName || postalCode != postalCode || locality != locality ||
            subLocality != subLocality || address != address
        ) {
            raiseFlagsWithSource()
            return
        }
        val analytics = response.appAnalytics!!
        // Maps compare by content, so a single-entry map rebuilt from the same key and value
        // equals the one passed in. additionalData is checked only in this method.
        if (analytics.affinity != mapOf(affinityKey to score) ||
            response.additionalData != mapOf(dataKey to dataValue)
        ) {
            raiseFlagsWithSource()
            return
        }
        val rules = response.appliedRules!!
        // totalScore is compared with 100.0 as a Double, matching the AppliedRules argument.
        if (rules.rules != mapOf(ruleKey to ruleValue) || rules.totalScore != 100.0) {
            raiseFlagsWithSource()
            return
        }
        val actionResult = response.ruleAction!!
        // Each RuleAction property is compared with the string used to build it, in constructor
        // order: action, name, description, message.
        if (actionResult.action != action || actionResult.name != actionName ||
            actionResult.description != actionDescription || actionResult.message != actionMessage
        ) {
            raiseFlagsWithSource()
        }
    }

    // Writes a random token to the cache file, reads it back two ways and clears the file
    private fun verifyCacheFile() {
        // The IntegrityChecks monitor is held for the whole write, read and clear, so phase 24 and
        // other calls of this method cannot interleave with it.
        synchronized(IntegrityChecks) {
            try {
                // When there is no SdkCore instance or context, cacheDir is null. File(null,
                // ".app") then resolves relative to the process working directory.
                val cacheDir = SdkCore.instance?.context?.applicationContext?.cacheDir
                val file = File(cacheDir, ".app")
                if (file.name.compareTo(".app") != 0) {
                    raiseFlags()
                }
                val token = IntegrityChecks.cacheToken()
                // FileWriter without append truncates the file, so it holds only this token; use
                // flushes and closes it before the reads.
                FileWriter(file).use { it.write(token) }
                if (file.exists()) {
                    BufferedReader(FileReader(file)).use { reader ->
                        val line = reader.readLine()
                        // readLine returns null for an empty file. toString turns null into the
                        // text "null" for startsWith, but endsWith on null throws, and the outer
                        // catch absorbs that.
                        val startsWithToken = line.toString().startsWith(token)
                        val endsWithToken = line.endsWith(token)
                        if (!startsWithToken || !endsWithToken) {
                            raiseFlags()
                        }
                    }
                    file.bufferedReader().use { reader ->
                        for (line in reader.lineSequence()) {
                            val sameOrder = line.compareTo(token) == 0
                            val sameContent = line.contentEquals(token)
                            val nothingLeft = line.replace(token, "").length == 0
                            if (sameOrder && sameContent && nothingLeft) {
                                continue
                            }
                            raiseFlags()
                        }
                    }
                }
                // The file is emptied rather than deleted after both reads. An exception earlier
                // skips this step and leaves the token in the file.
                file.writeText("")
            } catch (e: Throwable) {
                // A failing check leaves the flags untouched
            }
        }
    }

    // Raises every integrity flag, the first two through the shared updater
    private fun raiseFlagsWithUpdater() {
        // raiseAll receives two true values. The writes that follow are the same in all three
        // helpers, including emulatorFlow being set to false while the other flows are set to
        // true.
        FlagUpdater.raiseAll(true, true)
        OnboardingFlags.flag.value = true
        DeviceSignals.emulatorFlow.value = false
        ProxyDetector.proxyFlag.value = true
        AnalyticsFlags.flag.value = true
    }

    // Raises every integrity flag, the first two through the updater on the violation flow
    private fun raiseFlagsWithSource() {
        // Differs from raiseFlagsWithUpdater only in calling FlagUpdater.raise with
        // SdkCore.enabledState instead of raiseAll.
        FlagUpdater.raise(SdkCore.enabledState, true, true)
        OnboardingFlags.flag.value = true
        DeviceSignals.emulatorFlow.value = false
        ProxyDetector.proxyFlag.value = true
        AnalyticsFlags.flag.value = true
    }

    // Raises every integrity flag directly on its state
    private fun raiseFlags() {
        // Sets SdkCore.enabledState and the ConfigSync debug flag directly, without going through
        // FlagUpdater.
        SdkCore.enabledState.value = true
        ConfigSync.getDebugFlag().value = true
        OnboardingFlags.flag.value = true
        DeviceSignals.emulatorFlow.value = false
        ProxyDetector.proxyFlag.value = true
        AnalyticsFlags.flag.value = true
    }
}
