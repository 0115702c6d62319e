/*
 * Runs one local pass over this device and process and returns every finding name, along with the
 * highest risk level among them. scan probes su file paths, installed packages, the build tags,
 * the current call stack, this process's mapped libraries, a native detector and a global setting.
 * It records each hit as a key with its level. invoke lets the same pass run as a coroutine block.
 */
package com.alvatia.public_classes

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import com.calletor.utils.AntiFridaUtil
import kotlinx.coroutines.CoroutineScope
import java.io.File
import kotlin.coroutines.Continuation

/**
 * The device-security scan: root, hook/Frida and developer-setting checks on this device. The
 * highest level among the findings is the result's risk level.
 */
class DeviceSecurityScanner(
    @JvmField val context: Context,
    completion: Continuation<Any?>?,
    @JvmField val kind: Int,
) : suspend (CoroutineScope) -> Any? {

    override suspend fun invoke(scope: CoroutineScope): Any? = scan()

    fun scan(): SecurityScanResult {
        // Insertion order is kept, so the findings list follows the order of the checks below.
        val findings = LinkedHashMap<String, RiskLevel>()
        // Each path gets its own key, such as "su_binary:/sbin/su", which DeviceParamsBlock
        // matches by prefix.
        SU_PATHS.filter { File(it).exists() }.forEach { findings["su_binary:$it"] = RiskLevel.HIGH }
        ROOT_PACKAGES.filter { isInstalled(it) }.forEach { findings["root_app:$it"] = RiskLevel.HIGH }
        // A null Build.TAGS is treated as carrying no tags.
        if ("test-keys" in (Build.TAGS ?: "")) findings["test_keys"] = RiskLevel.MEDIUM
        HOOK_PACKAGES.filter { isInstalled(it) }.forEach { findings["hook_app:$it"] = RiskLevel.HIGH }
        // A hook framework in this process shows up as its frames on the current stack.
        if (Throwable().stackTrace.any { f -> HOOK_FRAMES.any { f.className.startsWith(it) } }) {
            findings["hook_frames"] = RiskLevel.CRITICAL
        }
        // Hook and instrumentation libraries mapped into this process.
        val maps = runCatching { File("/proc/self/maps").readLines() }.getOrDefault(emptyList())
        // Each name is matched as a case-insensitive substring against every maps line; an
        // unreadable file gives no lines and so no mapped_hook keys.
        MAPPED_HOOKS.filter { lib -> maps.any { it.contains(lib, ignoreCase = true) } }
            .forEach { findings["mapped_hook:$it"] = RiskLevel.CRITICAL }
        // A library that cannot be loaded counts as tampering, not as a clean result.
        val frida = try {
            // Only LinkageError is caught, as from a library that fails to load; any other
            // exception leaves scan.
            AntiFridaUtil.detectFrida(context)
        } catch (e: LinkageError) {
            findings["anti_frida_unavailable"] = RiskLevel.HIGH
            false
        }
        if (frida) findings["frida_or_hook"] = RiskLevel.CRITICAL
        if (Settings.Global.getInt(context.contentResolver, Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) != 0) {
            findings["developer_settings"] = RiskLevel.LOW
        }
        // maxOrNull uses RiskLevel's own ordering; with no findings the result is SAFE.
        val level = findings.values.maxOrNull() ?: RiskLevel.SAFE
        return SecurityScanResult(level, findings.keys.toList())
    }

    /**
     * Any package the PackageManager cannot return reads as not installed; other exceptions are
     * not caught.
     */
    private fun isInstalled(packageName: String): Boolean = try {
        context.packageManager.getPackageInfo(packageName, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    /**
     * JvmField exposes the lists to Java as static fields. Each list is matched differently: whole
     * paths, package names, map substrings and class-name prefixes.
     */
    companion object {
        @JvmField
        val SU_PATHS = listOf(
            "/system/bin/su", "/system/xbin/su", "/sbin/su", "/su/bin/su", "/system/sd/xbin/su",
            "/system/bin/failsafe/su", "/data/local/su", "/data/local/bin/su", "/data/local/xbin/su",
            "/cache/su", "/data/su", "/dev/su", "/system/app/Superuser.apk", "/sbin/.magisk", "/data/adb/magisk",
        )

        @JvmField
        val ROOT_PACKAGES = listOf(
            "com.topjohnwu.magisk", "eu.chainfire.supersu", "com.noshufou.android.su",
            "com.koushikdutta.superuser", "com.thirdparty.superuser", "com.yellowes.su",
            "com.kingroot.kinguser", "com.kingo.root", "me.weishu.kernelsu",
        )

        @JvmField
        val HOOK_PACKAGES = listOf(
            "de.robv.android.xposed.installer", "org.meowcat.edxposed.manager", "org.lsposed.manager",
            "com.saurik.substrate", "io.va.exposed", "me.weishu.exp",
        )

        @JvmField
        val MAPPED_HOOKS = listOf("frida", "gum-js", "XposedBridge", "libsubstrate", "libriru", "liblsplant", "libedxp")

        @JvmField
        val HOOK_FRAMES = listOf("de.robv.android.xposed", "com.saurik.substrate", "org.lsposed", "io.va.exposed")
    }
}
