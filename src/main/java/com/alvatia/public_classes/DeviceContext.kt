package com.alvatia.public_classes

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.hardware.SensorManager
import android.hardware.biometrics.BiometricManager
import android.hardware.fingerprint.FingerprintManager
import android.location.Location
import android.media.AudioManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.wifi.WifiManager
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import android.util.Log
import android.view.accessibility.AccessibilityManager
import com.google.android.gms.appset.AppSet
import com.google.android.gms.appset.AppSetIdInfo
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import com.google.android.gms.tasks.Task
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withTimeoutOrNull
import java.io.File
import java.net.NetworkInterface
import java.util.Calendar
import java.util.HashMap
import java.util.HashSet
import java.util.LinkedHashMap
import java.util.Locale
import kotlin.coroutines.resume

/**
 * The SDK implementation of ContextSource.
 */
class DeviceContext(override val context: Context) : ContextSource {

    val helper = PluginInstaller(context)
    var playServicesTask: Task<AppSetIdInfo>? = null
    var label: String? = null

    companion object {
        // Cached system services
        var telephonyManager: TelephonyManager? = null
        /**
         * These are shared by every instance. The first instance to ask stores the service, and
         * later instances reuse it.
         */
        var connectivityManager: ConnectivityManager? = null
        var audioManager: AudioManager? = null
        var sensorManager: SensorManager? = null
        var accessibilityManager: AccessibilityManager? = null

        // Live trackers
        var cacheScanDone = false
        val dispatcher = CoroutineScope(Dispatchers.IO)
        val dataFlow: CompletableDeferred<Long> = CompletableDeferred()

        // Scanned paths grouped by modification time
        val pathsByModified = LinkedHashMap<Long, MutableSet<String>>()

        @Volatile var ready = false
        val hashCache = HashMap<String, String>()

        /**
         * Uses the default time zone and the 12-hour HOUR field. With no AM_PM check on the
         * midnight case, Jan 1 at 12:00 PM also matches, because HOUR is 0 at both midnight and
         * noon. Any time on Dec 31 matches.
         */
        fun isSuspiciousTimestamp(timeInMillis: Long): Boolean {
            val calendar = Calendar.getInstance().apply { this.timeInMillis = timeInMillis }
            val year = calendar.get(Calendar.YEAR)
            val month = calendar.get(Calendar.MONTH) + 1
            val day = calendar.get(Calendar.DAY_OF_MONTH)
            val hour = calendar.get(Calendar.HOUR)
            val minute = calendar.get(Calendar.MINUTE)
            val amPm = calendar.get(Calendar.AM_PM)

            return (month == 1 && day == 1 && hour == 1 && minute == 1 && amPm == Calendar.AM) ||
                    (month == 1 && day == 1 && hour == 0 && minute == 0) ||
                    (month == 1 && day == 1 && hour == 5 && minute == 30 && amPm == Calendar.AM) ||
                    (month == 12 && day == 31)
        }

        /**
         * Checks run in order, so a network reporting both Wi-Fi and cellular is named "WIFI".
         */
        fun transportName(caps: NetworkCapabilities): String = when {
            caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "WIFI"
            caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "Cellular"
            caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "Ethernet"
            else -> "Unknown"
        }
    }

    /* -------------------- Managers (cached) -------------------- */

    fun getTelephonyManager(): TelephonyManager =
        telephonyManager
            ?: (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager)
                .also { telephonyManager = it }

    fun getConnectivityManager(): ConnectivityManager =
        connectivityManager
            ?: (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
                .also { connectivityManager = it }

    /* -------------------- Network -------------------- */

    fun getWifiLinkSpeed(): Int {
        val wifi = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val cm = getConnectivityManager()
        // Returns 0 when there is no active network, when it has no capabilities, or when it is
        // not Wi-Fi.
        val network = cm.activeNetwork ?: return 0
        val caps = cm.getNetworkCapabilities(network) ?: return 0
        return if (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            wifi.connectionInfo.linkSpeed
        } else 0
    }

    /* -------------------- File staleness scan -------------------- */

    fun findOldestModified(file: File, depth: Int): Long {
        // Long.MAX_VALUE means "no usable time", so the caller's minOf ignores this entry.
        if (!file.exists()) return Long.MAX_VALUE
        var oldest = file.lastModified()
        val path = file.absolutePath

        // On the first scan, record which paths share each plausible modification time
        if (!cacheScanDone) {
            val cfg = RemoteConfigManager.config?.getTrackingConfig() ?: SdkConfig.TrackingConfig(0)
            if (cfg.isEnabled() && !isSuspiciousTimestamp(oldest) && oldest > 1230768000000L) {
                val set = pathsByModified[oldest]
                if (set != null) {
                    // A set that already holds maxCount paths is left as is, and any further path
                    // with that time is dropped.
                    val newSet = HashSet(set)
                    if (newSet.size < cfg.maxCount()) {
                        newSet.add(path)
                        pathsByModified[oldest] = newSet
                    }
                } else pathsByModified[oldest] = mutableSetOf(path)
            }
        }

        // A suspicious or too-small time stops the walk here, so children of such a directory are
        // never visited or recorded.
        if (!isSuspiciousTimestamp(oldest) && oldest > 1230768000000L) {
            if (file.isDirectory) {
                file.listFiles()?.forEach { child ->
                    val childTime = findOldestModified(child, depth + 1)
                    oldest = minOf(oldest, childTime)
                }
            }
            return oldest
        }
        return Long.MAX_VALUE
    }

    /* -------------------- Oldest modification time -------------------- */

    suspend fun getOldestFileTime(context: Context): Long {
        val dirs = mutableListOf<File>()
        // Waits for remote config so the configured tracking paths and limits are in place before
        // the scan starts.
        RemoteConfigManager.fetchConfigSuspend()
        val cfg = RemoteConfigManager.config?.getTrackingConfig() ?: SdkConfig.TrackingConfig(0)
        cfg.paths().forEach { dirs.add(File(it)) }
        dirs.addAll(
            listOfNotNull(
                context.filesDir,
                context.cacheDir,
                context.getExternalFilesDir(null),
                context.noBackupFilesDir,
                context.obbDir,
                context.codeCacheDir,
                context.dataDir
            )
        )

        // Entries are null for storage that is not currently available
        dirs.addAll(context.obbDirs.filterNotNull())
        dirs.addAll(context.externalCacheDirs.filterNotNull())
        dirs.addAll(context.getExternalFilesDirs(null).filterNotNull())
        var oldest = Long.MAX_VALUE
        dirs.forEach { dir -> oldest = minOf(oldest, findOldestModified(dir, 1)) }

        // -1 signals that no scanned file had a usable time.
        if (oldest == Long.MAX_VALUE) oldest = -1L

        // complete() only takes effect the first time. getPathsByTime waiters are released once,
        // with the first scan's result.
        cacheScanDone = true
        dataFlow.complete(oldest)
        return oldest
    }

    /* -------------------- Identifiers -------------------- */

    suspend fun readFirstLine(): String {
        return try {
            // Returns the boot_count global setting as text, or "" when the setting does not
            // exist.
            Settings.Global.getInt(context.contentResolver, "boot_count").toString()
        } catch (e: Settings.SettingNotFoundException) {
            e.printStackTrace()
            ""
        }
    }

    suspend fun getAppSetIdInfo(): Map<String, String>? {
        // null means the feature is turned off. An empty map means no Task was available.
        if (RemoteConfigManager.isKeyDisabled("isAppSetIdEnabled")) {
            return null
        }
        var state: Task<AppSetIdInfo>? = null
        if (!RemoteConfigManager.isKeyDisabled("isAppSetIdEnabled")) {
            // The Task is kept per instance, so repeated calls await the same request instead of
            // starting a new one.
            if (playServicesTask == null) {
                playServicesTask = AppSet.getClient(context).appSetIdInfo
            }
            state = playServicesTask
        }

        return state?.let {
            // await() throws if the Task failed, and that exception reaches the caller.
            val result = it.await()
            mutableMapOf("id" to result.id, "scope" to result.scope.toString())
        } ?: emptyMap()
    }

    /* -------------------- Location -------------------- */

    @SuppressLint("MissingPermission")
    suspend fun getLastLocation(): GeoPoint? {
        // null is returned when coarse location permission is missing or no fix is obtained.
        if (context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null
        }
        // Falls back to 8 000 ms when no config is loaded.
        val timeoutMillis = RemoteConfigManager.config?.getTimeoutMillis() ?: 8_000L

        val location = withTimeoutOrNull(timeoutMillis) {
            suspendCancellableCoroutine<Location?> { continuation ->
                try {
                    val fusedLocationClient =
                        LocationServices.getFusedLocationProviderClient(context)

                    // An unknown or missing accuracy setting falls back to high accuracy.
                    val priority = when (RemoteConfigManager.config?.getGeolocationAccuracy()) {
                        "BALANCED" -> Priority.PRIORITY_BALANCED_POWER_ACCURACY
                        "LOW_POWER" -> Priority.PRIORITY_LOW_POWER
                        else -> Priority.PRIORITY_HIGH_ACCURACY
                    }
                    val task = fusedLocationClient.getCurrentLocation(
                        priority, null
                    )
                    task.addOnCompleteListener { result ->
                        continuation.resume(if (result.isSuccessful) result.result else null)
                    }
                } catch (e: SecurityException) {
                    // No location permission
                    continuation.resume(null)
                } catch (e: Exception) {
                    Log.e("LocationFetch", "Error: ${e.message}")
                    continuation.resume(null)
                }
            }
        }
        // A timeout, a failed task or no fix all yield null.
        return location?.let { GeoPoint(it.latitude, it.longitude) }
    }

    /* -------------------- Network interfaces -------------------- */

    suspend fun getMacAddresses(): MutableMap<String, String>? {
        RemoteConfigManager.fetchConfigSuspend()
        if (RemoteConfigManager.isKeyDisabled("getMacAddresses")) {
            return null
        }
        return try {
            val map = HashMap<String, String>()
            val interfaces = NetworkInterface.getNetworkInterfaces()
            while (interfaces.hasMoreElements()) {
                val iface = interfaces.nextElement()
                val mac = iface.hardwareAddress
                // Only 6-byte addresses are kept. For example, bytes 0x0a 0x1b 0x2c 0x3d 0x4e 0x5f
                // become "0A:1B:2C:3D:4E:5F", keyed by interface name.
                if (mac != null && mac.size == 6) {
                    val address = mac.joinToString(":") { "%02X".format(it) }
                    if (address != "02:00:00:00:00:00") {
                        map[iface.name] = address
                    }
                }
            }
            map
        } catch (_: Throwable) {
            null
        }
    }

    // Waits until the file scan has finished before handing out its results
    suspend fun getPathsByTime(): MutableMap<Long, MutableSet<String>> {
        // Suspends until getOldestFileTime has completed dataFlow. The live map is returned, not a
        // copy.
        dataFlow.await()
        return pathsByModified
    }

    @Suppress("DEPRECATION")
    fun isEmulator(): Boolean {
        // Known emulator indicators
        if (
            Build.FINGERPRINT.startsWith("generic") ||  // Generic device or emulator
            Build.MODEL.lowercase(Locale.ROOT).contains("google_sdk") || // Android SDK emulator
            Build.MODEL.lowercase(Locale.ROOT).contains("droid4x") ||    // Droid4X Emulator
            Build.MODEL.lowercase(Locale.ROOT).contains("emulator") ||   // Generic emulator
            Build.MODEL.lowercase(Locale.ROOT)
                .contains("android sdk built for x86") ||   // Android SDK built for x86
            Build.MANUFACTURER.lowercase(Locale.ROOT).contains("genymotion") || // Genymotion
            Build.HARDWARE == "goldfish" ||   // QEMU emulator
            Build.HARDWARE == "vbox86" ||     // VirtualBox x86 emulator
            Build.PRODUCT == "sdk" ||             // Android SDK
            Build.PRODUCT == "google_sdk" ||      // Google SDK
            (Build.PRODUCT == "sdk_x86") ||           // Android SDK x86
            (Build.PRODUCT == "vbox86p") || // VirtualBox x86 emulator
            Build.BOARD.lowercase(Locale.ROOT).contains("nox") ||  // Nox Emulator Board
            Build.BOOTLOADER.lowercase(Locale.ROOT).contains("nox") ||  // Nox Emulator Bootloader
            Build.HARDWARE.lowercase(Locale.ROOT).contains("nox") ||  // Nox Emulator Hardware
            Build.PRODUCT.lowercase(Locale.ROOT).contains("nox") ||  // Nox Emulator Product
            Build.SERIAL.lowercase(Locale.ROOT).contains("nox") ||    // Nox Emulator Serial
            (Build.HARDWARE).lowercase(Locale.ROOT).contains("intel") ||    // Intel x86
            (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic")) || // Generic devices
            "Android" == getTelephonyManager().networkOperatorName || // Networks operated by Android, suggesting emulators
            (Build.HARDWARE).contains("goldfish") || (Build.HARDWARE).contains("ranchu") || // Goldfish or Ranchu hardware emulators
            (Build.HARDWARE).contains("vbox86")      // VirtualBox x86 emulator
        ) {
            return true // Conditions match an emulator
        }
        return false
    }

    @Suppress("DEPRECATION")
    fun getBiometricStatus(): String {
        val code = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Results other than the four listed are folded into HARDWARE_UNAVAILABLE, so the
            // final else below is reached only for SECURITY_UPDATE_REQUIRED.
            when (context.getSystemService(BiometricManager::class.java)!!.canAuthenticate()) {
                BiometricManager.BIOMETRIC_SUCCESS -> BiometricManager.BIOMETRIC_SUCCESS
                BiometricManager.BIOMETRIC_ERROR_SECURITY_UPDATE_REQUIRED -> BiometricManager.BIOMETRIC_ERROR_SECURITY_UPDATE_REQUIRED
                BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED -> BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED
                BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE -> BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE
                else -> BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE
            }
        } else {
            // Before Android R, the fingerprint state is mapped onto the same BiometricManager
            // codes so that one mapping below serves both paths.
            val fingerprintManager =
                context.getSystemService(Context.FINGERPRINT_SERVICE) as? FingerprintManager

            when {
                // A missing service is reported the same way as missing hardware.
                fingerprintManager == null || !fingerprintManager.isHardwareDetected -> {
                    BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE // HARDWARE not available
                }

                fingerprintManager.hasEnrolledFingerprints() -> {
                    BiometricManager.BIOMETRIC_SUCCESS // Available & enrolled
                }

                else -> {
                    BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED // Not enrolled
                }
            }
        }

        val resultCode: String
        when (code) {
            BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE -> {
                resultCode = "HARDWARE_UNAVAILABLE"
            }

            BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE -> {
                resultCode = "NO_HARDWARE"
            }

            BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED -> {
                resultCode = "NOT_ENROLLED"
            }

            BiometricManager.BIOMETRIC_SUCCESS -> {
                resultCode = "AVAILABLE"
            }

            else -> {
                resultCode = "REQUIRES_SECURITY_UPDATE"
            }
        }
        return resultCode
    }
}
