/*
 * Reads device attributes on demand: settings strings, build constants, hardware facts from /sys
 * and /proc and a shell command, plus network, NFC, audio, telecom and package data. Each property
 * getter recomputes its value on every access from the probe that source currently holds. The
 * instance keeps no state of its own. The sensor manager and the secure-screen map live on
 * DeviceProbe's type, so every collector shares them. Two suspend functions hand their work to the
 * probe, and errors from file reads or the spawned process propagate to the caller.
 */
package com.alvatia.public_classes

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.hardware.Sensor
import android.hardware.SensorManager
import android.media.AudioManager
import android.net.NetworkCapabilities
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.nfc.NfcAdapter
import android.os.Build
import android.provider.Settings
import android.telecom.TelecomManager
import java.io.File
import com.alvatia.public_classes.SdkInstance as IntelligenceSdk
import com.alvatia.public_classes.DeviceContext as DeviceProbe

/**
 * Collects device, settings and network attributes through the shared [DeviceProbe]
 * of the given [ContextSource].
 */
internal class DeviceInfoCollector(
    private val source: ContextSource
) {
    /**
     * Resolved anew on every access through source.deviceProbe.value, so each getter uses whatever
     * probe the source holds at that moment.
     */
    private val probe: DeviceProbe
        get() = source.deviceProbe.value
    
    /**
     * Returns the raw global setting, or null when the key is unset; the string is not parsed.
     */
    internal val transitionAnimationScale: String? 
        get() = Settings.Global.getString(probe.context.getContentResolver(), "transition_animation_scale") 
    
    /**
     * Appends the unit to the probe's number, so a speed of 72 becomes "72 Mbps".
     */
    internal val wifiLinkSpeed: String 
        get() = probe.getWifiLinkSpeed().toString() + " Mbps" 
    
    internal val unameSystem: String? 
        get() {
            // Starts a new process on each access and keeps only the first output line, which is
            // null if the command prints nothing.
            val reader = Runtime.getRuntime().exec("uname -s").inputStream.bufferedReader()
            val line = reader.readLine()
            reader.close()
            return line
        }
    
    /**
     * Only checks that an adapter exists, not that it is switched on; isNfcEnabled adds that
     * check.
     */
    internal val hasNfc: Boolean
        get() = NfcAdapter.getDefaultAdapter(probe.context) != null 
    
    // Active network is Wi-Fi and its link speed is at least 25 Mbps
    internal val isFastWifi: Boolean
        get() { 
            val deviceProbe = probe
            val m = deviceProbe.getConnectivityManager()
            val network = m.activeNetwork
            val nw = m.getNetworkCapabilities(network)
            // With no active network the capabilities are null and the result is false before link
            // speed is read; a Wi-Fi link at 24 Mbps gives false and one at 25 gives true.
            return nw != null && nw.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) 
                    && deviceProbe.getWifiLinkSpeed() >= 25
        } 
    
    internal val isNfcEnabled: Boolean
        get() { 
            val nfc = NfcAdapter.getDefaultAdapter(probe.context)
            return nfc != null && nfc.isEnabled()
        } 
    
    internal val maxCpuFrequency: String
        get() { 
            // The file holds kHz, so dividing by 1000.0 gives MHz as a double: 2841600 becomes
            // "2841.6 MHz". A missing file or non-numeric content throws.
            return (Integer.parseInt(File("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq").readText().trim()) / 1000.0).toString() + " MHz"
        } 
    
    // Records the current screen when the foreground activity has FLAG_SECURE set
    internal val foregroundActivityFlagged: Any
        get() { 
            // Both values are null when IntelligenceSdk has no instance, and then nothing is
            // recorded.
            val activity = IntelligenceSdk.instance?.activityRef?.get() as Activity?
            val screen = IntelligenceSdk.instance?.currentScreen
            if (activity != null && screen != null) { 
                val window = activity.window
                // Tests bit 13 (value 8192) of the window flags and ignores all other bits.
                if ((window.attributes.flags and (1 shl 13)) != 0) { 
                    // This getter only adds entries, always with true, so the map grows with each
                    // flagged screen it sees.
                    if (!DeviceProbe.secureScreens.containsKey(screen)) { 
                        DeviceProbe.secureScreens[screen] = true
                    } 
                } 
            }
            // Returns the shared map itself, so the caller sees entries that later calls add.
            return DeviceProbe.secureScreens 
        } 
    
    internal val isInCall: Boolean
        get() { 
            val context = probe.context
            // Without READ_PHONE_STATE the result is false rather than an exception, so false does
            // not separate "no call" from "not permitted".
            return if (CoroutineLauncher.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) false else (context.getSystemService(Context.TELECOM_SERVICE) as TelecomManager).isInCall()
        } 

    /**
     * Passes source.context, unlike the other getters, which use probe.context.
     */
    internal suspend fun oldestFileTime(): Any? = probe.getOldestFileTime(source.context)
    
    internal val isSilentAudio: Boolean
        get() = (probe.context.getSystemService(Context.AUDIO_SERVICE) as AudioManager).getStreamVolume(AudioManager.STREAM_MUSIC) == 0 
    
    internal val cpuHardware: String
        get() = File("/proc/cpuinfo").useLines { it.toList() }
            .firstOrNull { s -> s.startsWith("Hardware") }?.split(":")?.get(1)?.trim() ?: "Unknown"
    
    /**
     * getEarliestAppInstallDate
     *
     */
    internal val earliestPackageTime: Long
        get() { 
            val packages: MutableList<PackageInfo>
            // Starts at Long.MAX_VALUE, which is returned unchanged when no package passes the
            // filters.
            var earliestPackageTime = Long.MAX_VALUE
            packages = probe.context.getPackageManager().getInstalledPackages(PackageManager.GET_META_DATA)
            packages.forEach { packageInfo ->
                if (packageInfo.firstInstallTime >= 1230768000000L && packageInfo.lastUpdateTime > 1230768000000L) { 
                    // When firstInstallTime equals the constant exactly, lastUpdateTime is used
                    // instead. With first = constant and last = constant + 5000, the candidate is
                    // constant + 5000. With first = constant + 10, the candidate is constant + 10.
                    if (packageInfo.firstInstallTime == 1230768000000L && earliestPackageTime > packageInfo.lastUpdateTime) { 
                        earliestPackageTime = packageInfo.lastUpdateTime
                    } else if (earliestPackageTime > packageInfo.firstInstallTime && packageInfo.firstInstallTime != 1230768000000L) { 
                        earliestPackageTime = packageInfo.firstInstallTime
                    } 
                } 
            } 
            return earliestPackageTime
        } 
    
    internal suspend fun macAddresses(): Any? = probe.getMacAddresses()
    
    internal val hasProximitySensor: Boolean
        get() { 
            val deviceProbe = probe
            // A declared proximity feature returns true at once; only when the feature is absent
            // is the sensor looked up directly.
            if (!deviceProbe.context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_PROXIMITY)) { 
                // Created on first need and stored on DeviceProbe's type, so later calls from any
                // collector reuse it.
                if (DeviceProbe.sensorManager == null) { 
                    DeviceProbe.sensorManager = deviceProbe.context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
                } 
                return DeviceProbe.sensorManager?.getDefaultSensor(Sensor.TYPE_PROXIMITY) != null
            } 
            return true
        } 
    
    internal val windowAnimationScale: String? 
        get() = Settings.Global.getString(probe.context.getContentResolver(), "window_animation_scale") 
    
    internal val deviceIdentifiers: Map<Int, Any>
        get() { 
            val deviceProbe = probe
            val map = HashMap<Int, Any>()
            val id = Settings.Secure.getString(deviceProbe.context.getContentResolver(), Settings.Secure.ANDROID_ID)
            val shade = readAndroidId(deviceProbe.context)
            // Equal values give an empty map. Differing values, including one null, are stored as
            // listOf(id, shade) under key 110.
            if (id != shade) { 
                map.put(110, listOf(id, shade)) 
            } 
            return map
        } 
    
    internal val wifiSecurity: WifiSecurityResult?
        get() { 
            val deviceProbe = probe
            
            val context = deviceProbe.context
            // A disabled key returns null, which differs from a result whose first field is false.
            // That field is false only when Wi-Fi is not the active transport.
            if (RemoteConfigManager.isKeyDisabled("isUnsecuredWifiEnabled")) { 
                return null
            } 
            val cm = deviceProbe.getConnectivityManager()
            // Each early return names its reason in the last field and leaves the other fields
            // null.
            val network = cm.activeNetwork ?: return WifiSecurityResult(false, null, null, null, null, "No active network")
            val nc = cm.getNetworkCapabilities(network) ?: return WifiSecurityResult(false, null, null, null, null, "No network capabilities")
            if (!nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) { 
                return WifiSecurityResult(false, null, null, null, null, "Active network is not Wi-Fi")
            } 
            // From S onward the security type is read from the capabilities' transport info; older
            // releases fall back to WifiManager and scan results.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) { 
                val wifiInfo = nc.getTransportInfo() as? WifiInfo
                // Strips the surrounding quotes, and a blank SSID or "<unknown ssid>" becomes
                // null.
                val ssid = wifiInfo?.ssid?.removeSurrounding("\"")?.takeIf { it.isNotBlank() && it != "<unknown ssid>" }
                
                val securityType = wifiInfo?.currentSecurityType
                val wifiStandard = wifiInfo?.wifiStandard
                
                // A null security type gives false, so an unknown type is never reported as open.
                val isOpen = securityType != null && securityType == WifiInfo.SECURITY_TYPE_OPEN
                val raw = wifiInfo?.currentSecurityType?.toString() ?: "null"
                val details = "Determined from currentSecurityType=$securityType"
                return WifiSecurityResult(true, ssid, isOpen, raw, wifiStandard, details)
            } 
            val wm = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
            // Without a known SSID there is nothing to match in the scan results, so the getter
            // returns early.
            val connected = wm.getConnectionInfo()?.ssid?.removeSurrounding("\"")?.takeIf { it.isNotBlank() && it != "<unknown ssid>" } 
                        ?: return WifiSecurityResult(true, null, null, null, null, "Connected SSID unknown")
            
            if (CoroutineLauncher.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) { 
                return WifiSecurityResult(true, connected, null, null, null, "Need ACCESS_FINE_LOCATION to read scan results on this Android version")
            } 
            val results = wm.getScanResults().orEmpty()
            // When several access points share the SSID, the first scan result wins.
            val match = results.firstOrNull { it.SSID == connected } ?: return WifiSecurityResult(true, connected, null, null, null, "SSID not found in scan results")
            val caps = match.capabilities.orEmpty()
            // A case-insensitive substring test: "[WPA2-PSK-CCMP][ESS]" contains WPA and gives
            // false, while "[ESS]" gives true.
            val heuristicUnsecured = !caps.contains("WEP", ignoreCase = true) && 
                                !caps.contains("WPA", ignoreCase = true) && 
                                !caps.contains("SAE", ignoreCase = true) && 
                                !caps.contains("OWE", ignoreCase = true) && 
                                !caps.contains("EAP", ignoreCase = true)
            
            return WifiSecurityResult(true, connected, heuristicUnsecured, match.capabilities, null, "Determined from ScanResult.capabilities='${match.capabilities}'")
        } 
    
    internal val dataRoamingSetting: String? 
        get() { 
            val deviceProbe = probe
            // Up to S_V2 the setting is read; later releases get "", so "" means not read and null
            // means unset.
            val dataRooming: String? = if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) { 
                Settings.Global.getString(deviceProbe.context.getContentResolver(), "data_roaming")
            } else ""
            return dataRooming
        } 
    
    internal val appPermissionFlags: Map<String, Boolean>
        get() { 
            val deviceProbe = probe
            val map = HashMap<String, Boolean>()
            val pkg = deviceProbe.context
            // From TIRAMISU onward the PackageInfoFlags overload is used; both branches request
            // GET_PERMISSIONS.
            val packageInfo: PackageInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) { 
                pkg.packageManager.getPackageInfo(pkg.packageName, PackageManager.PackageInfoFlags.of(PackageManager.GET_PERMISSIONS.toLong()))
            } else { 
                pkg.packageManager.getPackageInfo(pkg.packageName, PackageManager.GET_PERMISSIONS)
            }
            val permissions = packageInfo.requestedPermissions
            val flags = packageInfo.requestedPermissionsFlags
            // The two arrays run in parallel by index, and each name maps to whether its flag has
            // the GRANTED bit. A duplicate name keeps the later value.
            if (permissions != null && flags != null) { 
                var i = 0
                while (i < permissions.size) { 
                    val perm = permissions[i]; map.put(perm, (flags[i] and PackageInfo.REQUESTED_PERMISSION_GRANTED) != 0)
                    i++ 
                } 
            } 
            return map
        } 
    
    internal val accessibilityEnabled: String? 
        get() = Settings.Secure.getString(probe.context.getContentResolver(), "accessibility_enabled") 

    /**
     * Returns the same readAndroidId result that deviceIdentifiers compares against.
     */
    internal val callerSignature: Any? 
        get() = readAndroidId(probe.context) 
    
    internal val touchExplorationEnabled: String? 
        get() = Settings.Secure.getString(probe.context.getContentResolver(), "touch_exploration_enabled") 
    
    internal val defaultInputMethod: String? 
        get() = Settings.Secure.getString(probe.context.getContentResolver(), "default_input_method") 
    
    internal val alarmAlert: String? 
        get() = Settings.System.getString(probe.context.getContentResolver(), Settings.System.ALARM_ALERT) 
    
    internal val rttCallingMode: String? 
        get() { 
            // Below P the result is "" rather than null.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) { 
                Settings.Secure.getString(probe.context.getContentResolver(), "rtt_calling_mode")
            } else ""
        } 
    
    internal val buildFingerprint: String
        get() = Build.FINGERPRINT 
    
    internal val filesDirPath: String
        get() = probe.context.getFilesDir().getPath() 
    
    internal val time12or24: String? 
        get() = Settings.System.getString(probe.context.getContentResolver(), Settings.System.TIME_12_24) 
    
    internal val releaseVersion: String
        get() = Build.VERSION.RELEASE 

}
