/*
 * Collects device and app facts through top-level functions that each take a ContextSource, read
 * its contextLazy value and cast it to DeviceInfoProvider to reach an Android Context. Most
 * functions query a system service, Settings, Build, EGL or StatFs once and return a string, list
 * or small data object. A few only forward to DeviceInfoProvider, two of them as suspend calls.
 * The only state shared between calls is the accessibility manager cached on DeviceInfoProvider
 * and the SYSTEM_APP_FLAGS mask used by both app-listing functions. No function here depends on
 * another having run first.
 */
package com.alvatia.public_classes

import android.app.ActivityManager
import android.app.WallpaperManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.hardware.Sensor
import android.hardware.SensorManager
import android.hardware.input.InputManager
import android.opengl.EGL14
import android.opengl.EGLConfig
import android.opengl.GLES20
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.os.SystemClock
import android.provider.Settings
import android.graphics.Point
import android.view.WindowInsets
import android.view.WindowManager
import android.view.accessibility.AccessibilityManager
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import com.alvatia.public_classes.DeviceContext as DeviceInfoProvider

// System apps and updated system apps.
private const val SYSTEM_APP_FLAGS = ApplicationInfo.FLAG_SYSTEM or ApplicationInfo.FLAG_UPDATED_SYSTEM_APP

/**
 * Hashes the Android ID, brand, model and current wall-clock time with SHA-256 and returns the
 * 32-byte digest as 64 lowercase hex characters. Because the time is part of the input, two calls
 * on one device give different hashes.
 */
fun androidIdHash(contextSource: ContextSource): Any? {
    val provider = contextSource.contextLazy.value as DeviceInfoProvider
    val androidId = Settings.Secure.getString(provider.context.contentResolver, Settings.Secure.ANDROID_ID)
    val text = "AndroidID: $androidId, Brand: ${Build.BRAND}, Model: ${Build.MODEL}, Time: ${System.currentTimeMillis()}"
    val digest = MessageDigest.getInstance("SHA-256").digest(text.toByteArray(Charsets.UTF_8))
    // "%02x" pads each byte to two digits, so a byte 0x0a becomes "0a" rather than "a", which
    // keeps the length fixed.
    return digest.joinToString("") { "%02x".format(it) }
}

fun requestPhoneState(contextSource: ContextSource): Any? {
    val provider = contextSource.contextLazy.value as DeviceInfoProvider
    // 0 is the value of PackageManager.PERMISSION_GRANTED, so the telephony manager is only
    // requested when READ_PHONE_STATE is held.
    if (CoroutineLauncher.checkSelfPermission(provider.context, "android.permission.READ_PHONE_STATE") == 0) {
        provider.getTelephonyManager()
    }
    return null
}

fun supportedLocales(contextSource: ContextSource): List<String> {
    val provider = contextSource.contextLazy.value as DeviceInfoProvider
    return provider.context.assets.locales.asList()
}

fun biometricStatus(contextSource: ContextSource): Any? {
    return (contextSource.contextLazy.value as DeviceInfoProvider).getBiometricStatus()
}

suspend fun pathsByTime(contextSource: ContextSource): Any? {
    return (contextSource.contextLazy.value as DeviceInfoProvider).getPathsByTime()
}

fun countryCode(contextSource: ContextSource): String {
    val provider = contextSource.contextLazy.value as DeviceInfoProvider
    // Only the highest-priority locale in the configuration is used, and a locale without a region
    // yields an empty string.
    return provider.context.resources.configuration.locales.get(0).country
}

/**
 * glGetString only answers while a GL context is current, so this builds a temporary ES 2 context
 * bound to a 1x1 pbuffer surface, reads the renderer, vendor and version strings, and then tears
 * the context down.
 */
fun gpuInfo(contextSource: ContextSource): GpuInfo {
    // Initializes the lazy provider even though it is not needed here.
    contextSource.contextLazy.value
    val display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY)
    val version = IntArray(2)
    // The EGL major and minor versions are written into index 0 and index 1 of the same array.
    EGL14.eglInitialize(display, version, 0, version, 1)
    val configAttributes = intArrayOf(EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL14.EGL_NONE)
    val configs = arrayOfNulls<EGLConfig>(1)
    // Asks for at most one config that can render ES 2, and configs[0] is used for both the
    // context and the surface.
    EGL14.eglChooseConfig(display, configAttributes, 0, configs, 0, 1, IntArray(1), 0)
    val contextAttributes = intArrayOf(EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE)
    val eglContext = EGL14.eglCreateContext(display, configs[0], EGL14.EGL_NO_CONTEXT, contextAttributes, 0)
    val surfaceAttributes = intArrayOf(EGL14.EGL_WIDTH, 1, EGL14.EGL_HEIGHT, 1, EGL14.EGL_NONE)
    val surface = EGL14.eglCreatePbufferSurface(display, configs[0], surfaceAttributes, 0)
    EGL14.eglMakeCurrent(display, surface, surface, eglContext)
    val renderer = GLES20.glGetString(GLES20.GL_RENDERER)
    val vendor = GLES20.glGetString(GLES20.GL_VENDOR)
    val glVersion = GLES20.glGetString(GLES20.GL_VERSION)
    val noSurface = EGL14.EGL_NO_SURFACE
    // The context is unbound before destruction so the surface and context are released at once
    // rather than kept alive while current, and terminate then releases the display.
    EGL14.eglMakeCurrent(display, noSurface, noSurface, EGL14.EGL_NO_CONTEXT)
    EGL14.eglDestroySurface(display, surface)
    EGL14.eglDestroyContext(display, eglContext)
    EGL14.eglTerminate(display)
    return GpuInfo(renderer, vendor, glVersion)
}

/**
 * Formats the package's first install time in the default locale and time zone, using
 * year-month-day and a 24-hour clock.
 */
fun firstInstallTimeText(contextSource: ContextSource): String {
    val context = (contextSource.contextLazy.value as DeviceInfoProvider).context
    val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
    val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
    return format.format(Date(packageInfo.firstInstallTime))
}

fun languageCode(contextSource: ContextSource): String {
    contextSource.contextLazy.value
    return Locale.getDefault().language
}

fun manufacturer(contextSource: ContextSource): String {
    contextSource.contextLazy.value
    return Build.MANUFACTURER
}

/**
 * Uses the same formatting as firstInstallTimeText, but applied to the package's last update time.
 */
fun lastUpdateTimeText(contextSource: ContextSource): String {
    val context = (contextSource.contextLazy.value as DeviceInfoProvider).context
    val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
    val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
    return format.format(Date(packageInfo.lastUpdateTime))
}

/**
 * Returns the default zone's long display name in the default locale, or "unknown" if the lookup
 * throws.
 */
fun timeZoneName(contextSource: ContextSource): String {
    contextSource.contextLazy.value
    var name = "unknown"
    try {
        name = TimeZone.getDefault().displayName
    } catch (e: Exception) {
    }
    return name
}

fun deviceModel(contextSource: ContextSource): String {
    contextSource.contextLazy.value
    return Build.MODEL
}

/**
 * Matches enabled accessibility services against four fixed substrings. It returns the substrings
 * that match, in array order, each at most once.
 */
fun runningAccessibilityServices(contextSource: ContextSource): List<String> {
    val provider = contextSource.contextLazy.value as DeviceInfoProvider
    val found = ArrayList<String>()
    val suspects = arrayOf("autoclicker", "com.applisto.appcloner", "com.bitspice.automate", "remotebot")
    for (suspect in suspects) {
        // The manager is fetched once and stored on DeviceInfoProvider, so later loop passes and
        // later calls reuse it. A failed cast leaves the field null, and the next call tries
        // again.
        if (DeviceInfoProvider.accessibilityManager == null) {
            DeviceInfoProvider.accessibilityManager =
                provider.context.getSystemService(Context.ACCESSIBILITY_SERVICE) as? AccessibilityManager
        }
        val manager = DeviceInfoProvider.accessibilityManager
        // A mask of -1 sets every feedback-type bit, so services of all feedback types are listed.
        // The match is a substring test on the ResolveInfo text, so a service whose text contains
        // "remotebot" adds "remotebot".
        val enabled = manager != null && manager.getEnabledAccessibilityServiceList(-1)
            .any { it.resolveInfo.toString().contains(suspect) }
        if (enabled) {
            found.add(suspect)
        }
    }
    return found
}

fun bootTimeOffset(contextSource: ContextSource): Long {
    contextSource.contextLazy.value
    // Wall-clock time minus time since boot approximates the boot moment in epoch milliseconds, so
    // now 1,000,000 with 400,000 elapsed gives 600,000. The result shifts if the user changes the
    // clock.
    return System.currentTimeMillis() - SystemClock.elapsedRealtime()
}

fun memoryInfo(contextSource: ContextSource): MemorySize {
    val provider = contextSource.contextLazy.value as DeviceInfoProvider
    val manager = provider.context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    val info = ActivityManager.MemoryInfo()
    manager.getMemoryInfo(info)
    return MemorySize(info.totalMem, info.availMem, info.lowMemory)
}

/**
 * Counts apps with either system flag set, so an updated system app is counted once, not twice.
 */
fun systemAppCount(contextSource: ContextSource): Int {
    val provider = contextSource.contextLazy.value as DeviceInfoProvider
    return provider.context.packageManager.getInstalledApplications(PackageManager.GET_META_DATA)
        .count { (it.flags and SYSTEM_APP_FLAGS) != 0 }
}

fun screenSize(contextSource: ContextSource): String {
    val provider = contextSource.contextLazy.value as DeviceInfoProvider
    val manager = provider.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    // From API 30 the window bounds minus navigation-bar and cutout insets are used: bounds of
    // 1080x2400 with a top inset of 80 and a bottom inset of 120 give "1080x2200". Older versions
    // report the display size.
    return if (Build.VERSION.SDK_INT >= 30) {
        val metrics = manager.currentWindowMetrics
        val insets = metrics.windowInsets
            .getInsetsIgnoringVisibility(WindowInsets.Type.navigationBars() or WindowInsets.Type.displayCutout())
        val horizontal = insets.left + insets.right
        val vertical = insets.bottom + insets.top
        val bounds = metrics.bounds
        "${bounds.width() - horizontal}x${bounds.height() - vertical}"
    } else {
        val point = Point()
        manager.defaultDisplay.getSize(point)
        "${point.x}x${point.y}"
    }
}

fun dataStorageInfo(contextSource: ContextSource): MemorySize {
    contextSource.contextLazy.value
    val fs = StatFs(Environment.getDataDirectory().path)
    // The low-memory flag has no meaning for disk space, so it is passed as null.
    return MemorySize(fs.totalBytes, fs.availableBytes, null)
}

fun brightnessMode(contextSource: ContextSource): String {
    val provider = contextSource.contextLazy.value as DeviceInfoProvider
    // getInt without a default throws Settings.SettingNotFoundException when the setting is
    // missing. 0 is the manual mode value, and any other value is reported as automatic.
    return if (Settings.System.getInt(provider.context.contentResolver, "screen_brightness_mode") == 0) {
        "manual"
    } else {
        "automatic"
    }
}

fun externalStorageInfo(contextSource: ContextSource): MemorySize? {
    val provider = contextSource.contextLazy.value as DeviceInfoProvider
    // Returns null when there is no external files directory, as when shared storage is not
    // available, or when the directory cannot be read.
    val dir = provider.context.getExternalFilesDir(null) ?: return null
    val path: String? = dir.absolutePath
    if (path != null && dir.canRead()) {
        val fs = StatFs(path)
        return MemorySize(fs.totalBytes, fs.availableBytes, null)
    }
    return null
}

suspend fun appSetIdInfo(contextSource: ContextSource): Any? {
    return (contextSource.contextLazy.value as DeviceInfoProvider).getAppSetIdInfo()
}

fun wallpaperPackage(contextSource: ContextSource): String? {
    val provider = contextSource.contextLazy.value as DeviceInfoProvider
    // wallpaperInfo is null for a static image wallpaper, so only a live wallpaper gives a package
    // name.
    return WallpaperManager.getInstance(provider.context).wallpaperInfo?.packageName
}

fun sensorList(contextSource: ContextSource): List<SensorData> {
    val provider = contextSource.contextLazy.value as DeviceInfoProvider
    val manager = provider.context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    return manager.getSensorList(Sensor.TYPE_ALL).map { SensorData(it.name, it.vendor) }
}

fun developmentSettingsEnabled(contextSource: ContextSource): String? {
    val provider = contextSource.contextLazy.value as DeviceInfoProvider
    // Returns the raw setting text, or null when the setting is absent.
    return Settings.Global.getString(provider.context.contentResolver, "development_settings_enabled")
}

fun inputDevices(contextSource: ContextSource): List<InputDeviceData> {
    val provider = contextSource.contextLazy.value as DeviceInfoProvider
    val manager = provider.context.getSystemService(Context.INPUT_SERVICE) as InputManager
    val ids = manager.inputDeviceIds
    val devices = ArrayList<InputDeviceData>(ids.size)
    for (id in ids) {
        // getInputDevice can return null for an id. In that case the name is "" and the vendor
        // text is "null", because toString on a null Int? gives "null".
        val device = manager.getInputDevice(id)
        val vendorId = device?.vendorId.toString()
        val name = device?.name ?: ""
        devices.add(InputDeviceData(name, vendorId))
    }
    return devices
}

fun installedUserApps(contextSource: ContextSource): List<PackageInfo2> {
    val context = (contextSource.contextLazy.value as DeviceInfoProvider).context
    val userApps = context.packageManager.getInstalledApplications(PackageManager.GET_META_DATA).filter {
        // Keeps apps whose APK path contains "base.apk", ignoring case, and that have neither
        // system flag set.
        it.sourceDir.lowercase(Locale.ROOT).contains("base.apk") && (it.flags and SYSTEM_APP_FLAGS) == 0
    }
    return userApps.map { info ->
        if (Build.VERSION.SDK_INT >= 30) {
            val sourceInfo = context.packageManager.getInstallSourceInfo(info.packageName)
            PackageInfo2(info.packageName, info.sourceDir, sourceInfo.installingPackageName.toString())
        } else {
            val installer = context.packageManager.getInstallerPackageName(info.packageName)
            PackageInfo2(info.packageName, info.sourceDir, installer.toString())
        }
    }
}

fun batteryHealth(contextSource: ContextSource): String {
    val provider = contextSource.contextLazy.value as DeviceInfoProvider
    // Registering a null receiver returns the last sticky battery broadcast without subscribing to
    // it, and if there is no broadcast the function returns "".
    val intent: Intent = provider.context
        .registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED)) ?: return ""
    val health = intent.getIntExtra("health", -1)
    if (health == -1) {
        return ""
    }
    // The codes are BatteryManager health constants, and 1 (unknown) or any other value maps to
    // "unknown".
    return when (health) {
        2 -> "good"
        3 -> "overheat"
        4 -> "dead"
        5 -> "over voltage"
        6 -> "unspecified failure"
        7 -> "cold"
        else -> "unknown"
    }
}

fun screenDensity(contextSource: ContextSource): String {
    val provider = contextSource.contextLazy.value as DeviceInfoProvider
    // Returns densityDpi as text, for example "420".
    return provider.context.resources.displayMetrics.densityDpi.toString()
}

fun batteryStatus(contextSource: ContextSource): String {
    val provider = contextSource.contextLazy.value as DeviceInfoProvider
    val intent = provider.context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
    // A missing intent or extra falls back to -1, which gives "Unknown". Values 2 to 5 follow the
    // BatteryManager status constants.
    val status = intent?.getIntExtra("status", -1) ?: -1
    return when (status) {
        2 -> "Charging"
        3 -> "Discharging"
        4 -> "Not Charging"
        5 -> "Full"
        else -> "Unknown"
    }
}
