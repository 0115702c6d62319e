/*
 * Decides whether the app runs on an emulator and keeps one verdict for the whole process. It
 * combines telephony checks, file-existence probes, a scan of /proc file contents and
 * system-property matches. checkSignal runs checkEmulator once, emits the result into the
 * companion's checkResult flow and sets checkCompleted. Later calls on any instance read that
 * stored value instead of probing again. checkEmulator returns true at the first probe group that
 * matches, with the telephony checks running first. The private telephony helpers cast provider to
 * DeviceContext, so they need a provider of that type.
 */
package com.alvatia.public_classes

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import com.alvatia.intelligence.analytics.event.SdkError
import java.io.File
import java.io.FileInputStream
import java.util.Locale
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow

class DeviceSignals(private val context: Context, private val provider: ContextSource) {
    /**
     * Returns true only when Build.MODEL appears in the known model collection; the match uses
     * String equality, so it is exact and case-sensitive.
     */
    private suspend fun getDeviceModel(): Boolean {
        val deviceModelName = android.os.Build.MODEL
        return deviceModelName in SignalConstants.knownDeviceModels

    }

    /**
     * Reads the line-1 number only when both READ_PHONE_STATE and READ_SMS are granted. A missing
     * permission, a thrown exception or a null number all give false; otherwise the number must
     * match a known entry exactly.
     */
    private suspend fun getPhoneNumber(params: ApiParams): Boolean {
        // The cast throws ClassCastException if provider is not a DeviceContext.
        val provide = provider as DeviceContext
        val telephonyManager =provide.getTelephonyManager()
        val context = provide.context
        val phoneNumber: String? = if (
            CoroutineLauncher.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) ==
            PackageManager.PERMISSION_GRANTED &&
                    CoroutineLauncher.checkSelfPermission(context, Manifest.permission.READ_SMS) ==
                    PackageManager.PERMISSION_GRANTED
        ) {
            try {
                telephonyManager.line1Number
            } catch (t: Exception) {
                // A failure is wrapped in an SdkError that carries the request id, and is then
                // treated as an unknown number.
                SdkError(
                    "DeviceSignalsApi",
                    "getPhoneNumber : ${t.message}",
                    requestId = params.requestId,
                )
                null
            }
        } else null
        if (phoneNumber == null) {
            return false
        }
        return phoneNumber in SignalConstants.knownPhoneNumbers
    }

    private suspend fun getDeviceId(): Boolean {
        val provide = provider as DeviceContext

        val context = provide.context
        if (
            CoroutineLauncher.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) ==
            PackageManager.PERMISSION_GRANTED
        ) {
            provide.getTelephonyManager()
        }
        // No identifier is read here, so this check never matches.
        val deviceId: String? = null
        if (deviceId == null) {
            return false
        }
        return deviceId in SignalConstants.knownDeviceIds
    }

    /**
     * Needs READ_PHONE_STATE and the telephony system feature. Without either one the answer is
     * false and none of the four probes runs.
     */
    private suspend fun isTelephonyDevice(params: ApiParams): Boolean =
        if (CoroutineLauncher.checkSelfPermission(
                context,
                Manifest.permission.READ_PHONE_STATE,
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            val provide = provider as DeviceContext
            if (provide.context.packageManager.hasSystemFeature(
                    PackageManager.FEATURE_TELEPHONY,
                )
            ) {
                // Because of short-circuit order, later probes run only when earlier ones return
                // false. getPhoneNumber's permission checks and SdkError reporting therefore
                // always happen first.
                getPhoneNumber(params) || getDeviceModel() || getDeviceId() || isAndroidNetwork()
            } else false

        } else false

    private suspend fun isAndroidNetwork(): Boolean {
        val provide = provider as DeviceContext
        // A null operator name returns false before any comparison.
        val networkOperatorName=provide.getTelephonyManager().networkOperatorName ?: return false
        // Locale.ROOT keeps the lowercasing independent of the device locale, so "Android" or
        // "ANDROID" both become "android" and match.
        val networkName =
            networkOperatorName.lowercase(Locale.ROOT)
        return if (networkName == "android") {
            true
        } else {
            false
        }

    }

    /**
     * Runs the full probe only while checkCompleted is false. The verdict is emitted before the
     * flag is set, so a caller that sees the flag reads the stored verdict rather than
     * checkResult's initial true.
     */
    suspend fun checkSignal(params: ApiParams): Boolean {
        var isEmulator = false
        coroutineScope {
            if (!checkCompleted) {
                val value = checkEmulator(this@DeviceSignals, params)
                checkResult.emit(value)
                checkCompleted = true
                isEmulator=value
            } else {
                // checkResult is a StateFlow, so first() returns its current value at once without
                // suspending.
                isEmulator=checkResult.first()
            }
        }
        return isEmulator

    }

    companion object {
        /**
         * Lives in the companion, so a verdict computed through one DeviceSignals is reused by
         * every other instance.
         */
        @Volatile var checkCompleted: Boolean = false
        @Volatile var started = false
         val scope = CoroutineScope(Dispatchers.IO)


        private val checkResult = MutableStateFlow(true)
        val emulatorFlow = MutableStateFlow(true)

        suspend fun checkEmulator(
            signals: DeviceSignals,
            params: ApiParams
        ): Boolean {
            // Any matching probe group returns true. Only when none matches are the late and final
            // file lists consulted.
            if (
                signals.isTelephonyDevice(params) ||

                anyFileExists(SignalConstants.primaryFiles) ||
                anyFileExists(SignalConstants.secondaryFiles) ||
                anyFileExists(SignalConstants.tertiaryFiles) ||
                listOf(File( "/proc/tty/drivers"), File( "/proc/cpuinfo"))
                    .any { file ->
                        file.exists() && file.canRead() && run {
                            // Only the first 1024 bytes of each /proc file are examined, so a
                            // marker that appears later in the file is not seen.
                            val buffer = ByteArray(1024)
                            try {
                                FileInputStream(file).apply {
                                    read(buffer)
                                    close()
                                }
                            } catch (exception: Exception) {
                                exception.printStackTrace()
                            }
                            String(buffer).contains(SignalConstants.procMarkers[0])
                        }
                    } ||
                anyFileExists(SignalConstants.fallbackFiles)||
                SignalConstants.propertyChecks.count { (key, expectedValue) ->
                    // Reads the system property through the hidden android.os.SystemProperties API.
                    val property: String? = try {
                        val classLoader = signals.context.classLoader
                        val systemProperties = classLoader.loadClass("android.os.SystemProperties")
                        val get = systemProperties.getMethod("get", String::class.java)
                        get.invoke(systemProperties, key) as? String
                    } catch (e: Exception) {
                        null
                    }
                    // With an expected value, the property must contain it; with null, the
                    // property only has to be readable. A reflection failure leaves property null,
                    // which counts as no match either way. At least five matching entries are
                    // needed, e.g. four matches leave this group false.
                    expectedValue?.let {
                        return@count property?.contains(expectedValue) ?: false
                    } ?: return@count property != null

                } >= 5
            ) return true
            return anyFileExists(SignalConstants.lateFiles)||
                    anyFileExists(SignalConstants.finalFiles)
        }

        /**
         * Stops at the first path that exists; an empty array gives false.
         */
        fun anyFileExists(paths: Array<String>): Boolean {
            return paths.any { it ->
                File(it).exists()
            }
        }
    }

}
