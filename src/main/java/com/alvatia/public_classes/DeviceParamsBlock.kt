/*
 * Builds one request's DeviceParams when invoked as a suspend function. It picks a Context, runs
 * the security scan once and derives the rooted and hooked flags from its finding names. It reads
 * Build fields and global settings directly, and leaves the emulator, tampering and proxy answers
 * to their own detectors, passing requestContext to the last two.
 */
package com.alvatia.public_classes

import android.content.Context
import android.content.pm.ApplicationInfo
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.provider.Settings

/**
 * Collects the DeviceParams of one request: Build fields, the android id, the security scan's
 * root and hook findings, and the emulator, debug, proxy, VPN and tampering checks.
 */
class DeviceParamsBlock(private val source: Any?, private val requestContext: RequestContext) : suspend () -> DeviceParams {

    override suspend fun invoke(): DeviceParams {
        // The source is the SDK's ContextSource once it is set, else the SDK's own context.
        val context: Context = (source as? ContextSource)?.context ?: SdkInstance.instance!!.context
        val resolver = context.contentResolver
        // The scan runs on the calling thread, and the same finding list feeds both flags and the
        // findings field.
        val findings = DeviceSecurityScanner(context, null, 1).scan().findings
        val caps = (context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)
            ?.let { it.getNetworkCapabilities(it.activeNetwork) }
        // Flags match finding keys by prefix, so "su_binary:/sbin/su" sets isRooted; an emulator
        // check that throws counts as false.
        return DeviceParams(
            deviceId = Settings.Secure.getString(resolver, Settings.Secure.ANDROID_ID),
            brand = Build.BRAND,
            model = Build.MODEL,
            manufacturer = Build.MANUFACTURER,
            osVersion = Build.VERSION.RELEASE,
            sdkInt = Build.VERSION.SDK_INT,
            isRooted = findings.any { it.startsWith("su_binary") || it.startsWith("root_app") || it == "test_keys" },
            isEmulator = runCatching { DeviceContext(context).isEmulator() }.getOrDefault(false),
            isDebuggable = context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0,
            isHooked = findings.any { it.startsWith("hook_") || it.startsWith("mapped_hook") || it == "frida_or_hook" },
            isTampered = AppContextHolder(context).isAppTampering(requestContext),
            isDevOptOn = Settings.Global.getInt(resolver, Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) != 0,
            isUsbDebugging = Settings.Global.getInt(resolver, Settings.Global.ADB_ENABLED, 0) != 0,
            isProxy = ProxyDetector(context).isProxy(requestContext),
            isVpn = caps?.hasTransport(NetworkCapabilities.TRANSPORT_VPN) == true,
            findings = findings
        )
    }
}
