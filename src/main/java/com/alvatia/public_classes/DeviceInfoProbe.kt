/*
 * Turns a numeric case index into one device reading. The invoke method casts the collector's
 * repository value to DeviceContext (imported under the alias DeviceRepositoryImpl) and dispatches
 * to one private reader. Depending on the index, that reader queries Android system services,
 * global settings, sticky broadcasts, system properties, the /proc filesystem, a shell command or
 * encrypted values kept in preferences. The readers do not call each other; the only state they
 * share is the AudioManager and AccessibilityManager cached on DeviceContext the first time they
 * are needed. Results are loosely typed (strings, booleans, a long, lists or maps), so each caller
 * must know which type its index yields.
 */
package com.alvatia.public_classes

import android.accessibilityservice.AccessibilityServiceInfo
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.media.AudioManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.BatteryManager
import android.os.Build
import android.os.Debug
import android.os.PowerManager
import android.provider.Settings
import android.util.Base64
import android.view.accessibility.AccessibilityManager
import com.calletor.R
import java.io.BufferedReader
import java.io.File
import java.io.InputStreamReader
import java.net.Inet4Address
import java.net.NetworkInterface
import java.security.MessageDigest
import com.alvatia.public_classes.DeviceContext as DeviceRepositoryImpl

/**
 * Reads one device signal, selected by [caseIndex], using the repository held by [collector].
 */
internal class DeviceInfoProbe(
    private val collector: ContextSource,
    private val caseIndex: Int,
) : suspend () -> Any? {

    /**
     * Called once per probe; the index chosen at construction fixes which single reader runs, and
     * only indices 11, 14 and 18 actually suspend.
     */
    override suspend fun invoke(): Any? {
        // The cast throws ClassCastException if the collector holds some other type, and it runs
        // before the index is looked at, so even readers that never use the repository depend on
        // it.
        val repository = collector.repository.value as DeviceRepositoryImpl
        // Indices 0 to 28 map to named readers; 8 and 16 both return the network status, and any
        // other value, negatives included, falls through to the stored encrypted data.
        return when (caseIndex) {
            0 -> getTappedAppName(repository.context)
            1 -> getTemperatureSensorBatteryData(repository.context)
            2 -> getSystemBootTime()
            3 -> isAppDebuggable(repository.context)
            4 -> getSimCountryName(repository)
            5 -> getVoltageSensorBatteryData(repository.context)
            6 -> getCarrierName(repository)
            7 -> isDebuggerAttached()
            8 -> getNetworkStatus(repository)
            9 -> getHttpProxy(repository.context)
            10 -> getScreenOrientation(repository.context)
            11 -> getWifiSignalStrength(repository)
            12 -> getUsbStatus(repository.context)
            13 -> getIsUsbDebuggingEnabled(repository.context)
            14 -> getMobileSignalStrength(repository)
            15 -> repository.getOldestFileTime(repository.context)
            16 -> getNetworkStatus(repository)
            17 -> isVoIpAppsOnCall(repository.context)
            18 -> getIpv6AddressToAccessDeviceOnPrivateNetwork(repository)
            19 -> getIpv4AddressToAccessDeviceOnLocalNetwork()
            20 -> getAvailableEnabledAccessibilityServices(repository.context)
            21 -> getDnsServers(repository)
            22 -> getCpuCoreCount()
            23 -> getWifiSsid(repository.context)
            24 -> getIsWirelessDebuggingEnabled(repository.context)
            25 -> getBootloaderState(repository.context)
            26 -> getDeviceFingerprint()
            27 -> getPowerSaveMode(repository.context)
            28 -> getCpuArchitecture()
            else -> getAirplaneModeData()
        }
    }

    /**
     * Returns an empty string, not null, when fine location is not granted or the connection info
     * is missing, so callers cannot tell those cases apart from a missing SSID.
     */
    private fun getWifiSsid(context: Context): String? {
        val fineLocation =
            CoroutineLauncher.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION")
        // Without the fine location grant the SSID read is skipped entirely rather than attempted.
        return if (fineLocation == PackageManager.PERMISSION_GRANTED) {
            val wifiManager =
                context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
            val wifiInfo = wifiManager.connectionInfo
            if (wifiInfo != null) wifiInfo.ssid else ""
        } else {
            ""
        }
    }

    private fun getDnsServers(repository: DeviceRepositoryImpl): String {
        val dnsList = mutableListOf<String>()
        val connectivityManager = repository.getConnectivityManager()
        val dnsAddresses =
            connectivityManager.getLinkProperties(connectivityManager.activeNetwork)?.dnsServers
        // A server whose host address is null still adds an entry, as an empty string, so the
        // count of entries matches the count of servers.
        dnsAddresses?.forEach { dnsList.add(it.hostAddress ?: "") }
        return dnsList.toString()
    }

    /**
     * Only the portrait and landscape constants get names; the undefined value and any other
     * integer become "Undefined".
     */
    private fun getScreenOrientation(context: Context): String {
        val orientation =
            when (context.resources.configuration.orientation) {
                Configuration.ORIENTATION_PORTRAIT -> "Portrait"
                Configuration.ORIENTATION_LANDSCAPE -> "Landscape"
                else -> "Undefined"
            }
        return orientation
    }

    /**
     * Counts processors the runtime can use right now, returned as text, for example "8".
     */
    private fun getCpuCoreCount(): String {
        val cpuCores = Runtime.getRuntime().availableProcessors().toString()
        return cpuCores
    }

    /**
     * Reports unlocked as soon as any one listed property holds one of its matching values; only
     * when every property is absent, empty or non-matching is the locked state returned.
     */
    private fun getBootloaderState(context: Context): String {
        val props = hashMapOf(
            "ro.boot.vbmeta.device_state" to arrayOf("unlocked"),
            "vendor.boot.vbmeta.device_state" to arrayOf("unlocked"),
            "ro.boot.verifiedbootstate" to arrayOf("orange", "yellow"),
            "ro.boot.flash.locked" to arrayOf("0"),
            "ro.vendor.boot.warranty_bit" to arrayOf("1"),
            "ro.boot.warranty_bit" to arrayOf("1"),
            "ro.warranty_bit" to arrayOf("1"),
            "ro.vendor.warranty_bit" to arrayOf("1"),
            "ro.boot.veritymode" to arrayOf("disabled")
        )
        // HashMap iteration order is unspecified, but since the loop stops at the first match,
        // order only decides which property is read last, not the result.
        for ((prop, confirmationValues) in props) {
            // Reflection errors from the property lookup are not caught, so they propagate out of
            // this reader and out of invoke.
            val value = getSystemProperty(context, prop)
            // Values are trimmed and compared without case, so " Orange" under the verified boot
            // state key matches "orange" and yields unlocked.
            if (value != null && confirmationValues.any {
                    it.equals(
                        value.trim(),
                        ignoreCase = true
                    )
                }) {
                return "BOOTLOADER_STATE_UNLOCKED"
            }
        }
        return "BOOTLOADER_STATE_LOCKED"
    }

    // Reads a system property through reflection; an empty value counts as missing.
    private fun getSystemProperty(context: Context, propName: String): String? {
        // The class is loaded by name through the context's class loader because it is not part of
        // the public SDK surface.
        val systemProps = context.classLoader.loadClass("android.os.SystemProperties")
        val getStringMethod = systemProps.getMethod("get", String::class.java)
        // The Class object is passed as the receiver only because invoke needs one; a static
        // method ignores it.
        return (getStringMethod.invoke(systemProps, propName) as String)
            .takeIf { it.isNotEmpty() }
    }

    /**
     * Reads the system power saver flag at call time; no listener is kept, so each call reflects
     * the current state.
     */
    private fun getPowerSaveMode(context: Context): Boolean {
        val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        val powerSaveMode = powerManager.isPowerSaveMode()
        return powerSaveMode
    }

    /**
     * Runs uname -m in a child process and returns the first output line, or null if it prints
     * nothing.
     */
    private fun getCpuArchitecture(): String? {
        val process = Runtime.getRuntime().exec("uname -m")
        val reader = BufferedReader(InputStreamReader(process.inputStream, Charsets.UTF_8))
        // Only the first line is read; any further output, and the process's exit code, are
        // ignored.
        val cpuArchitecture = reader.readLine()
        reader.close()
        return cpuArchitecture
    }

    /**
     * Reads a stored ciphertext and IV from SharedPreferences and decrypts them with HashUtils,
     * then parses the JSON into a map. It returns an empty map when no SdkInstance exists or
     * parsing fails, and null when both stored strings are missing or empty.
     */
    private fun getAirplaneModeData(): HashMap<*, *>? {
        // Without an SdkInstance, the empty map returned here differs from the null returned when
        // nothing is stored.
        val store = SdkInstance.instance ?: return HashMap<Any, Any>()
        val preferences = store.prefs
        val appContext = store.workerLazy
        val encryptedData =
            preferences.getString(appContext.value.getString(R.string.encrypted_airplane_data), "")
        val ivKey =
            preferences.getString(appContext.value.getString(R.string.encrypted_airplane_iv_key), "")
        // Both values must be empty to return null; if only one is present, decryption is still
        // attempted.
        if (encryptedData.isNullOrEmpty() && ivKey.isNullOrEmpty()) {
            return null
        }
        // When encryption settings are off, the decrypted text is treated as an escaped, quoted
        // JSON string: for example "\"{\\\"a\\\":1}\"" becomes {"a":1} after backslashes are
        // removed and the outer quotes trimmed.
        return if (!EncryptionSettings.enabled) {
            var json = ""
            val decrypted = HashUtils.decrypt(
                encryptedData.toString(),
                ivKey.toString(),
                HashUtils.getKey()
            )
            // A null decryption result leaves json empty, and parsing that falls into the catch or
            // casts a null, depending on what Gson returns.
            if (decrypted != null) {
                json = decrypted.replace("\\", "").trim('"')
            }
            try {
                // The type token comes from AirplaneDataType, and the result is cast to a raw
                // HashMap; a JSON array or other shape fails the cast and lands in the catch.
                store.gson.fromJson<Any>(json, AirplaneDataType().type) as HashMap<*, *>
            } catch (e: Exception) {
                HashMap<Any, Any>()
            }
        } else {
            // In this branch the decrypted text goes to Gson as is, without stripping escapes or
            // quotes.
            val decrypted = HashUtils.decrypt(encryptedData.orEmpty(), ivKey.orEmpty(), HashUtils.getKey())
            try {
                store.gson.fromJson<Any>(decrypted, AirplaneDataType().type) as HashMap<*, *>
            } catch (e: Exception) {
                HashMap<Any, Any>()
            }
        }
    }

    /**
     * Hashes the full text of /proc/cpuinfo with SHA-256 and hex-encodes it, giving 64 lowercase
     * characters, so any change in that file's content changes the result.
     */
    private fun getDeviceFingerprint(): String {
        val contents = File("/proc/cpuinfo").readText()
        val bytes = MessageDigest.getInstance("SHA-256").digest(contents.toByteArray())
        // Formatting a Byte with %02x prints its unsigned value, so the byte -1 becomes "ff" and
        // 10 becomes "0a".
        return bytes.joinToString("") { String.format("%02x", it) }
    }

    /**
     * Returns null when the remote configuration disables this key, otherwise true only while the
     * audio mode is in-call or in-communication.
     */
    private fun isVoIpAppsOnCall(context: Context): Boolean? {
        if (RemoteConfigManager.isKeyDisabled("isVoIpAppsOnCall")) {
            return null
        }
        // The AudioManager is cached in a static field on DeviceContext after the first lookup, so
        // later probes reuse it.
        if (DeviceRepositoryImpl.audioManager == null) {
            DeviceRepositoryImpl.audioManager =
                context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
        }
        return DeviceRepositoryImpl.audioManager?.run {
            mode == AudioManager.MODE_IN_COMMUNICATION || mode == AudioManager.MODE_IN_CALL
        }
    }

    /**
     * Builds one AccessibilityInfo per enabled accessibility service of any feedback type,
     * decoding its bit fields into name lists and copying its resolve info into plain data
     * objects.
     */
    private fun getAvailableEnabledAccessibilityServices(context: Context): List<AccessibilityInfo> {
        val accServicesDataList = mutableListOf<AccessibilityInfo>()
        // The list is filled when the config is absent or enabled; only an explicit false from
        // isEnabled leaves it empty.
        if (RemoteConfigManager.config?.isEnabled() != false) {
            getAccessibilityManager(context)?.getEnabledAccessibilityServiceList(
                AccessibilityServiceInfo.FEEDBACK_ALL_MASK
            )?.forEach { accService ->
                val accServiceFlags = getFlagNames(accService.flags)
                // Bit fields become name lists through the helpers below, so unknown bits are
                // dropped rather than reported.
                val accServiceEventTypes = getEventTypeNames(accService.eventTypes)
                val accServiceFeedbackTypes = getFeedbackTypeNames(accService.feedbackType)
                val accServiceCapabilities = getCapabilityNames(accService.capabilities)
                // These defaults (zero timeouts, empty tile name, false tool flag) remain on
                // releases older than the API levels checked below.
                var accServiceNonInteractiveUiTimeoutMillis = 0
                var accServiceInteractiveUiTimeoutMillis = 0
                var accServiceTileServiceName: String? = ""
                var accServiceIsAccessibilityTool = false
                // The UI timeout getters exist from Android Q onward.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    accServiceNonInteractiveUiTimeoutMillis =
                        accService.nonInteractiveUiTimeoutMillis
                    accServiceInteractiveUiTimeoutMillis =
                        accService.interactiveUiTimeoutMillis
                }
                // The tile service name is read only from Tiramisu onward.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    accServiceTileServiceName = accService.tileServiceName
                }
                // The accessibility tool flag is read only from S onward.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    accServiceIsAccessibilityTool = accService.isAccessibilityTool
                }
                // The summary is loaded through the package manager and turned into text, so a
                // null summary becomes "null".
                val accServiceDescription =
                    accService.loadSummary(context.packageManager).toString()
                // An empty or null package filter becomes an empty list, so consumers see [] in
                // both cases.
                val accServicePackageNames =
                    accService.packageNames?.takeIf { it.isNotEmpty() }?.toList() ?: ArrayList()
                val accServiceNotificationTimeout = accService.notificationTimeout
                val accServiceId = accService.id
                // The resolve info is copied into plain ResolveInfo2, ServiceInfo2 and
                // ApplicationInfo2 objects; where the field is gated on S, older releases get -1
                // for SDK versions and an empty component factory name.
                val accServiceResolveInfo = accService.resolveInfo.run {
                    ResolveInfo2(
                        serviceInfo.name,
                        ServiceInfo2(
                            serviceInfo.name,
                            serviceInfo.packageName,
                            serviceInfo.processName,
                            serviceInfo.permission,
                            serviceInfo.enabled,
                            serviceInfo.exported,
                            ApplicationInfo2(
                                serviceInfo.applicationInfo.name,
                                serviceInfo.applicationInfo.permission,
                                serviceInfo.applicationInfo.packageName,
                                serviceInfo.applicationInfo.className,
                                serviceInfo.applicationInfo.processName,
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                                    serviceInfo.applicationInfo.compileSdkVersion
                                else -1,
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                                    serviceInfo.applicationInfo.minSdkVersion
                                else -1,
                                serviceInfo.applicationInfo.targetSdkVersion,
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                                    serviceInfo.applicationInfo.appComponentFactory
                                else "",
                                serviceInfo.applicationInfo.enabled,
                                serviceInfo.applicationInfo.taskAffinity,
                                serviceInfo.applicationInfo.dataDir,
                                serviceInfo.applicationInfo.sourceDir,
                                serviceInfo.applicationInfo.publicSourceDir,
                                serviceInfo.applicationInfo.nativeLibraryDir,
                                serviceInfo.applicationInfo.deviceProtectedDataDir,
                                serviceInfo.applicationInfo.storageUuid.toString()
                            )
                        )
                    )
                }
                // May be null when the service declares no settings activity; it is passed through
                // unchanged.
                val accServiceSettingsActivityName = accService.settingsActivityName
                // The trailing comma in the argument list is legal Kotlin and does not add a
                // parameter.
                accServicesDataList.add(
                    AccessibilityInfo(
                        accServiceEventTypes,
                        accServicePackageNames,
                        accServiceFeedbackTypes,
                        accServiceNotificationTimeout,
                        accServiceNonInteractiveUiTimeoutMillis,
                        accServiceInteractiveUiTimeoutMillis,
                        accServiceFlags,
                        accServiceId,
                        accServiceResolveInfo,
                        accServiceSettingsActivityName,
                        accServiceTileServiceName,
                        accServiceDescription,
                        accServiceIsAccessibilityTool,
                        accServiceCapabilities,
                    )
                )
            }
        }
        return accServicesDataList
    }

    /**
     * Each set bit adds its name in ascending bit order; for example, flags 0x12 give
     * FLAG_INCLUDE_NOT_IMPORTANT_VIEWS then FLAG_REPORT_VIEW_IDS.
     */
    private fun getFlagNames(flags: Int): List<String> {
        val names = ArrayList<String>()
        // Bit 0x1 is reported under the label "DEFAULT".
        if ((flags and 0x1) != 0) names.add("DEFAULT")
        if ((flags and 0x2) != 0) names.add("FLAG_INCLUDE_NOT_IMPORTANT_VIEWS")
        if ((flags and 0x4) != 0) names.add("FLAG_REQUEST_TOUCH_EXPLORATION_MODE")
        if ((flags and 0x8) != 0) names.add("FLAG_REQUEST_ENHANCED_WEB_ACCESSIBILITY")
        if ((flags and 0x10) != 0) names.add("FLAG_REPORT_VIEW_IDS")
        if ((flags and 0x20) != 0) names.add("FLAG_REQUEST_FILTER_KEY_EVENTS")
        if ((flags and 0x40) != 0) names.add("FLAG_RETRIEVE_INTERACTIVE_WINDOWS")
        if ((flags and 0x80) != 0) names.add("FLAG_ENABLE_ACCESSIBILITY_VOLUME")
        // Bits 0x100, 0x200 and 0x4000 have no entry, so they never appear in the result.
        if ((flags and 0x400) != 0) names.add("FLAG_REQUEST_SHORTCUT_WARNING_DIALOG_SPOKEN_FEEDBACK")
        if ((flags and 0x800) != 0) names.add("FLAG_SERVICE_HANDLES_DOUBLE_TAP")
        if ((flags and 0x1000) != 0) names.add("FLAG_REQUEST_MULTI_FINGER_GESTURES")
        if ((flags and 0x2000) != 0) names.add("FLAG_REQUEST_2_FINGER_PASSTHROUGH")
        if ((flags and 0x8000) != 0) names.add("FLAG_INPUT_METHOD_EDITOR")
        return names
    }

    /**
     * Maps event type bits to names in ascending order; for example, 0x21 yields TYPE_VIEW_CLICKED
     * and TYPE_WINDOW_STATE_CHANGED, and bits above 0x2000000 are dropped.
     */
    private fun getEventTypeNames(eventTypes: Int): List<String> {
        val names = ArrayList<String>()
        if ((eventTypes and 0x1) != 0) names.add("TYPE_VIEW_CLICKED")
        if ((eventTypes and 0x2) != 0) names.add("TYPE_VIEW_LONG_CLICKED")
        if ((eventTypes and 0x4) != 0) names.add("TYPE_VIEW_SELECTED")
        if ((eventTypes and 0x8) != 0) names.add("TYPE_VIEW_FOCUSED")
        if ((eventTypes and 0x10) != 0) names.add("TYPE_VIEW_TEXT_CHANGED")
        if ((eventTypes and 0x20) != 0) names.add("TYPE_WINDOW_STATE_CHANGED")
        if ((eventTypes and 0x40) != 0) names.add("TYPE_NOTIFICATION_STATE_CHANGED")
        if ((eventTypes and 0x80) != 0) names.add("TYPE_VIEW_HOVER_ENTER")
        if ((eventTypes and 0x100) != 0) names.add("TYPE_VIEW_HOVER_EXIT")
        if ((eventTypes and 0x200) != 0) names.add("TYPE_TOUCH_EXPLORATION_GESTURE_START")
        if ((eventTypes and 0x400) != 0) names.add("TYPE_TOUCH_EXPLORATION_GESTURE_END")
        if ((eventTypes and 0x800) != 0) names.add("TYPE_WINDOW_CONTENT_CHANGED")
        if ((eventTypes and 0x1000) != 0) names.add("TYPE_VIEW_SCROLLED")
        if ((eventTypes and 0x2000) != 0) names.add("TYPE_VIEW_TEXT_SELECTION_CHANGED")
        if ((eventTypes and 0x4000) != 0) names.add("TYPE_ANNOUNCEMENT")
        if ((eventTypes and 0x8000) != 0) names.add("TYPE_VIEW_ACCESSIBILITY_FOCUSED")
        if ((eventTypes and 0x10000) != 0) names.add("TYPE_VIEW_ACCESSIBILITY_FOCUS_CLEARED")
        if ((eventTypes and 0x20000) != 0) names.add("TYPE_VIEW_TEXT_TRAVERSED_AT_MOVEMENT_GRANULARITY")
        if ((eventTypes and 0x40000) != 0) names.add("TYPE_GESTURE_DETECTION_START")
        if ((eventTypes and 0x80000) != 0) names.add("TYPE_GESTURE_DETECTION_END")
        if ((eventTypes and 0x100000) != 0) names.add("TYPE_TOUCH_INTERACTION_START")
        if ((eventTypes and 0x200000) != 0) names.add("TYPE_TOUCH_INTERACTION_END")
        if ((eventTypes and 0x400000) != 0) names.add("TYPE_WINDOWS_CHANGED")
        if ((eventTypes and 0x800000) != 0) names.add("TYPE_VIEW_CONTEXT_CLICKED")
        if ((eventTypes and 0x1000000) != 0) names.add("TYPE_ASSIST_READING_CONTEXT")
        if ((eventTypes and 0x2000000) != 0) names.add("TYPE_SPEECH_STATE_CHANGE")
        return names
    }

    /**
     * For example, a feedback type of 0x3 yields FEEDBACK_SPOKEN then FEEDBACK_HAPTIC; a value of
     * 0 yields an empty list.
     */
    private fun getFeedbackTypeNames(feedbackType: Int): List<String> {
        val names = ArrayList<String>()
        if ((feedbackType and 0x1) != 0) names.add("FEEDBACK_SPOKEN")
        if ((feedbackType and 0x2) != 0) names.add("FEEDBACK_HAPTIC")
        if ((feedbackType and 0x4) != 0) names.add("FEEDBACK_AUDIBLE")
        if ((feedbackType and 0x8) != 0) names.add("FEEDBACK_VISUAL")
        if ((feedbackType and 0x10) != 0) names.add("FEEDBACK_GENERIC")
        if ((feedbackType and 0x20) != 0) names.add("FEEDBACK_BRAILLE")
        return names
    }

    /**
     * For example, capabilities 0x21 yield CAPABILITY_CAN_RETRIEVE_WINDOW_CONTENT and
     * CAPABILITY_CAN_PERFORM_GESTURES.
     */
    private fun getCapabilityNames(capabilities: Int): List<String> {
        val names = ArrayList<String>()
        if ((capabilities and 0x1) != 0) names.add("CAPABILITY_CAN_RETRIEVE_WINDOW_CONTENT")
        if ((capabilities and 0x2) != 0) names.add("CAPABILITY_CAN_REQUEST_TOUCH_EXPLORATION")
        if ((capabilities and 0x4) != 0) names.add("CAPABILITY_CAN_REQUEST_ENHANCED_WEB_ACCESSIBILITY")
        if ((capabilities and 0x8) != 0) names.add("CAPABILITY_CAN_REQUEST_FILTER_KEY_EVENTS")
        if ((capabilities and 0x10) != 0) names.add("CAPABILITY_CAN_CONTROL_MAGNIFICATION")
        if ((capabilities and 0x20) != 0) names.add("CAPABILITY_CAN_PERFORM_GESTURES")
        if ((capabilities and 0x40) != 0) names.add("CAPABILITY_CAN_REQUEST_FINGERPRINT_GESTURES")
        if ((capabilities and 0x80) != 0) names.add("CAPABILITY_CAN_TAKE_SCREENSHOT")
        return names
    }

    // The manager is cached once per process on the repository.
    private fun getAccessibilityManager(context: Context): AccessibilityManager? {
        // The lookup repeats only while the cached value is null, so a failed cast retries on the
        // next call.
        if (DeviceRepositoryImpl.accessibilityManager == null) {
            DeviceRepositoryImpl.accessibilityManager =
                context.getSystemService(Context.ACCESSIBILITY_SERVICE) as? AccessibilityManager
        }
        return DeviceRepositoryImpl.accessibilityManager
    }

    /**
     * Delegates to the repository's link reader with selector 0; the result type depends entirely
     * on that reader.
     */
    private suspend fun getWifiSignalStrength(repository: DeviceRepositoryImpl): Any? =
        repository.wifiLinkReader.getWifiLinkSpeed(repository.context, 0)

    /**
     * Uses the same reader as the Wi-Fi case, with selector 1.
     */
    private suspend fun getMobileSignalStrength(repository: DeviceRepositoryImpl): Any? =
        repository.wifiLinkReader.getWifiLinkSpeed(repository.context, 1)

    /**
     * Uses the same reader, with selector 2.
     */
    private suspend fun getIpv6AddressToAccessDeviceOnPrivateNetwork(repository: DeviceRepositoryImpl): Any? =
        repository.wifiLinkReader.getWifiLinkSpeed(repository.context, 2)

    /**
     * Returns the first non-loopback IPv4 address found in interface enumeration order, or an
     * empty string when there is none.
     */
    private fun getIpv4AddressToAccessDeviceOnLocalNetwork(): String {
        var ipv4Address = ""
        val interfaces = NetworkInterface.getNetworkInterfaces()
        while (interfaces.hasMoreElements()) {
            val networkInterface = interfaces.nextElement()
            val addresses = networkInterface.inetAddresses
            while (addresses.hasMoreElements()) {
                val address = addresses.nextElement()
                // IPv6 and loopback addresses are skipped; the first match ends the inner loop.
                if (!address.isLoopbackAddress && address is Inet4Address) {
                    ipv4Address = address.hostAddress?.toString() ?: ""
                    break
                }
            }
            // Once an address is found, the outer loop stops, so later interfaces are never
            // inspected.
            if (ipv4Address.isNotEmpty()) {
                break
            }
        }
        return ipv4Address
    }

    /**
     * Returns a fixed message when there is no active network or it reports no capabilities;
     * otherwise it returns the text produced by DeviceContext.transportName.
     */
    private fun getNetworkStatus(repository: DeviceRepositoryImpl): String {
        val connectivityManager = repository.getConnectivityManager()
        // Each early return yields text rather than null, so callers always get a string.
        val network = connectivityManager.activeNetwork ?: return "No active network"
        val networkCapabilities = connectivityManager.getNetworkCapabilities(network)
            ?: return "No network capabilities"
        val networkStatus = DeviceRepositoryImpl.transportName(networkCapabilities)
        networkCapabilities.run {
            DeviceRepositoryImpl.transportName(this)
            val hasInternet =
                hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            val hasWiFi = hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
            val hasMobileData = hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
        }
        return networkStatus
    }

    /**
     * Reads the global proxy setting as stored, typically host:port, or null when none is set.
     */
    private fun getHttpProxy(context: Context): String? {
        return Settings.Global.getString(context.contentResolver, "http_proxy")
    }

    /**
     * Reads the ISO country code of the registered network, not the SIM's own code.
     */
    private fun getSimCountryName(repository: DeviceRepositoryImpl): String? {
        return repository.getTelephonyManager().networkCountryIso
    }

    /**
     * Reads the operator name of the registered network; the platform returns an empty string when
     * none is available.
     */
    private fun getCarrierName(repository: DeviceRepositoryImpl): String? {
        return repository.getTelephonyManager().networkOperatorName
    }

    /**
     * Passing a null receiver only fetches the sticky battery intent, with nothing left
     * registered, so this call does not need unregistering.
     */
    private fun getTemperatureSensorBatteryData(context: Context): String {
        val batteryIntent = context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
        // The extra holds tenths of a degree, so 312 becomes "31.2°C"; a missing intent or extra
        // gives "0.0°C".
        val temperature = (batteryIntent?.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) ?: 0) / 10.0
        return "$temperature°C"
    }

    private fun getVoltageSensorBatteryData(context: Context): String {
        val batteryIntent = context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
        // The extra holds millivolts, for example 4123 gives "4123mV"; a missing intent gives
        // "0mV".
        val voltage = batteryIntent?.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0) ?: 0
        return "${voltage}mV"
    }

    /**
     * Returns Build.TIME, the build's timestamp in milliseconds, which stays fixed across reboots.
     */
    private fun getSystemBootTime(): Long {
        return Build.TIME
    }

    /**
     * True when the running app's own manifest marks it debuggable.
     */
    private fun isAppDebuggable(context: Context): Boolean {
        return (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
    }

    /**
     * Also true while the process is paused waiting for a debugger, before one has attached.
     */
    private fun isDebuggerAttached(): Boolean {
        return Debug.isDebuggerConnected() || Debug.waitingForDebugger()
    }

    /**
     * Reads the sticky USB state broadcast; a missing intent or missing extra counts as
     * disconnected.
     */
    private fun getUsbStatus(context: Context): String {
        val usbStatus = context.registerReceiver(null, IntentFilter("android.hardware.usb.action.USB_STATE"))
        val isConnected = usbStatus?.extras?.getBoolean("connected") ?: false
        val status =
            if (isConnected) "USB_CONNECTED"
            else "USB_DISCONNECTED"
        return status
    }

    private fun getIsUsbDebuggingEnabled(context: Context): String {
        // A missing setting defaults to 0; only the exact value 1 is reported as enabled.
        val isUSBDebuggingEnabled = Settings.Global.getInt(context.contentResolver, Settings.Global.ADB_ENABLED, 0)
        val status =
            if (isUSBDebuggingEnabled == 1) "USB_DEBUGGING_ENABLED"
            else "USB_DEBUGGING_DISABLED"
        return status
    }

    /**
     * Any non-zero value of the setting counts as enabled, and a missing setting counts as
     * disabled.
     */
    private fun getIsWirelessDebuggingEnabled(context: Context): Boolean {
        return (Settings.Global.getInt(context.contentResolver, "adb_wifi_enabled", 0) != 0)
    }

    /**
     * Resolves which app would handle an https view intent, taking only the default match, and
     * returns its label; it returns null when nothing resolves.
     */
    private fun getTappedAppName(context: Context): String? {
        val defaultBrowserName =
            context.packageManager.resolveActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse("https://www.google.com")),
                PackageManager.MATCH_DEFAULT_ONLY
            )
                ?.activityInfo
                ?.applicationInfo
                ?.let { context.packageManager.getApplicationLabel(it) }
                ?.toString()
        return defaultBrowserName
    }
}
