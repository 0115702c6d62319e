/*
 * Reads one device or system attribute per instance, chosen by an integer label, and returns it
 * from a suspend function. Most branches first force the shared probe from the holder, then read a
 * Build field, a system property or a settings value; the rest read through the probe's context.
 * One branch also gathers system properties, serializes them with the SDK's Gson and passes the
 * JSON to a digest request. Any label not matched, including negative ones, falls to the default
 * ringtone branch.
 */
package com.alvatia.public_classes

import android.app.ActivityManager
import android.app.KeyguardManager
import android.app.admin.DevicePolicyManager
import android.media.AudioManager
import android.media.RingtoneManager
import android.os.Build
import android.provider.Settings
import java.security.Security
import com.google.android.gms.common.GoogleApiAvailabilityLight
import com.alvatia.public_classes.SdkInstance as IntelligenceSdk
import com.alvatia.public_classes.DeviceContext as DeviceProbe

/**
 * The class is itself a suspend lambda, so callers run it by invoking it; `label` fixes which
 * attribute that call produces.
 */
class DeviceInfoCollector4(
    private val label: Int,
    private val holder: ContextSource,
) : suspend () -> Any? {
    /**
     * The completion argument is ignored and only label and holder are kept, in swapped order.
     */
    constructor(holder: ContextSource, completion: Any?, label: Int) : this(label, holder)

    // The probe is created lazily on first access.
    private fun probe(): DeviceProbe = holder.deviceProbe.value as DeviceProbe
    private fun context() = probe().context

    // Each label reads a single device attribute.
    override suspend operator fun invoke(): Any? = when (label) {
        0 -> {
            // Forcing the probe here has no effect on the returned value but makes sure it exists
            // before the read.
            probe()
            Build.VERSION.SECURITY_PATCH
        }

        1 -> Settings.System.getString(context().contentResolver, "end_button_behavior")
        2 -> holder.loadAttribute()
        3 -> {
            probe()
            Build.VERSION.SDK_INT.toString()
        }

        4 -> {
            probe()
            Build.ID ?: ""
        }

        5 -> Settings.System.getString(context().contentResolver, "font_scale")
        6 -> {
            probe()
            System.getProperty("os.version")
        }

        7 -> {
            probe()
            Build.DISPLAY ?: ""
        }

        8 -> Settings.System.getString(context().contentResolver, "screen_off_timeout")
        9 -> {
            probe()
            emptyList<Any>()
        }

        // A missing setting defaults to 0, so the result is false unless the setting is present
        // and non-zero.
        10 -> Settings.Secure.getInt(context().contentResolver, "development_settings_enabled", 0) != 0
        11 -> Settings.System.getString(context().contentResolver, "auto_replace")
        12 -> {
            val manager = context().getSystemService("device_policy") as? DevicePolicyManager
            // A null manager or a status not listed below yields an empty string.
            when (manager?.storageEncryptionStatus) {
                0 -> "unsupported"
                1 -> "inactive"
                2 -> "activating"
                3 -> "active"
                5 -> "active_per_user"
                else -> ""
            }
        }

        // True only when the availability check returns 0, the success code.
        13 -> GoogleApiAvailabilityLight.getInstance().isGooglePlayServicesAvailable(context(), GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE) == 0
        14 -> Settings.System.getString(context().contentResolver, "auto_punctuate")
        15 -> {
            probe()
            Security.getProviders().map { it.name to (it.info ?: "") }
        }

        16 -> Settings.System.getString(context().contentResolver, "time_12_24")
        17 -> (context().getSystemService("activity") as ActivityManager).deviceConfigurationInfo.glEsVersion
        18 -> {
            probe()
            val properties = SystemProperties.readAll()
            // Only properties whose key contains "digest" are kept, each formatted as, for
            // example, "abc.digest : 1a2b".
            val keysAndValues = properties.filter { (key, _) -> key.contains("digest") }.map { (key, value) ->
                "$key : $value"
            }
            val data = DeviceReport(keysAndValues, properties)
            val gson = IntelligenceSdk.instance?.gson
            val json = gson?.toJson(data)
            AndroidUtils.sendDevicePropertiesDigestRequest(json.toString())
        }

        19 -> Settings.Secure.getString(probe().context.contentResolver, Settings.Secure.ANDROID_ID)
        20 -> (context().getSystemService("keyguard") as? KeyguardManager)?.isKeyguardSecure ?: false
        21 -> {
            probe()
            // The first supported ABI, or an empty string when the array is empty.
            Build.SUPPORTED_ABIS.getOrNull(0) ?: ""
        }

        22 -> {
            probe()
            null
        }

        23 -> Settings.Global.getString(context().contentResolver, "adb_enabled")
        24 -> {
            probe()
            Runtime.getRuntime().availableProcessors()
        }

        25 -> {
            val probe = probe()
            // The telephony manager is fetched only when the check returns 0, but its result is
            // discarded and this branch returns null either way.
            if (CoroutineLauncher.checkPermission(probe.context, "android.permission.READ_PHONE_STATE") == 0) {
                probe.getTelephonyManager()
            }
            null
        }

        26 -> {
            probe()
            "not_supported"
        }

        27 -> (context().getSystemService("audio") as AudioManager).getStreamVolume(AudioManager.STREAM_MUSIC)
        28 -> {
            probe()
            null
        }

        else -> RingtoneManager(context()).getRingtoneUri(0)?.toString()
    }
}
