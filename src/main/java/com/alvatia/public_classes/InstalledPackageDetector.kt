/*
 * Checks whether any package name from a remotely configured list is present on the device. detect
 * refreshes RemoteConfigManager and falls back to ConfigRepository when the fetched list is null
 * or empty. It then runs four methods in turn: the shell listing, the installed-package query, the
 * launcher-activity query and per-package PackageManager lookups. It stops at the first result at
 * or above SUSPICIOUS. Each listing method first sets a baseline from how much its source
 * returned, then raises the result for each package using DetectionResult's ordering.
 */
package com.alvatia.public_classes

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import com.alvatia.public_classes.DetectionResult.FOUND
import com.alvatia.public_classes.DetectionResult.METHOD_UNAVAILABLE
import com.alvatia.public_classes.DetectionResult.NOT_FOUND
import com.alvatia.public_classes.DetectionResult.SUSPICIOUS

class InstalledPackageDetector(val context: Context) {

    /**
     * An exception from fetchConfigSuspend reaches the caller, because this call sits outside both
     * try blocks.
     */
    suspend fun detect(): DetectionResult {
        // 1️⃣ Try fetching the latest config
        RemoteConfigManager.fetchConfigSuspend()
        val packages: List<String> =
            if (RemoteConfigManager.config?.packageList().isNullOrEmpty()) {
                // 2️⃣ If config is empty → fallback to ConfigRepository
                ConfigRepository.Companion.get().packageList() ?: emptyList()
            } else {
                // 3️⃣ Use the newly fetched config
                RemoteConfigManager.config?.packageList() ?: emptyList()
            }

        var result: DetectionResult = try {
            checkPackageListShell(packages)
        } catch (e: Exception) {
            // An exception escaping the shell check returns NOT_FOUND at once, and none of the
            // other methods run.
            return NOT_FOUND
        }

        // On failure, the result of the last completed check is returned
        try {
            if (result >= SUSPICIOUS) {
                return result
            }

            // Each later method runs only while the previous result stays below SUSPICIOUS.
            result = checkInstalledPackageInfos(packages)
            if (result >= SUSPICIOUS) {
                return result
            }

            result = checkLaunchableActivities(packages)
            if (result >= SUSPICIOUS) {
                return result
            }

            return checkPredicates(packages)

        } catch (e: Exception) {
            return result
        }
    }

    /**
     * Names from getInstalledPackages and getInstalledApplications, both with flags 0, go into one
     * set, so a name found by either query counts.
     */
    fun checkInstalledPackageInfos(packages: List<String>): DetectionResult {
        val installed = mutableSetOf<String>()
        installed += context.packageManager.getInstalledPackages(0)
            .map { it.packageName }
        installed += context.packageManager.getInstalledApplications(0)
            .map { it.packageName }

        // An empty set marks the method unavailable, and exactly one visible name is flagged
        // SUSPICIOUS before any package is compared.
        var result = if (installed.isEmpty()) METHOD_UNAVAILABLE else NOT_FOUND
        if (installed.size == 1) {
            result = SUSPICIOUS
        }

        // The result only changes when a package's check ranks above the current value, so the
        // final value is the highest among the baseline and every per-package check.
        for (pkg in packages) {
            val check = if (installed.contains(pkg)) FOUND else NOT_FOUND
            if (result < check) {
                result = check
            }
        }

        return result
    }

    fun checkLaunchableActivities(packages: List<String>): DetectionResult {
        val launchable = mutableSetOf<String>()
        // Collects the distinct package names of every activity handling ACTION_MAIN, with
        // MATCH_ALL turning off the default component filtering.
        context.packageManager.queryIntentActivities(
            Intent(Intent.ACTION_MAIN),
            PackageManager.MATCH_ALL
        ).forEach {
            launchable += it.activityInfo.packageName
        }

        // The baseline follows the same rules as checkInstalledPackageInfos: an empty set gives
        // METHOD_UNAVAILABLE and a single package gives SUSPICIOUS.
        var result = if (launchable.isEmpty()) {
            METHOD_UNAVAILABLE
        } else {
            NOT_FOUND
        }
        if (launchable.size == 1) {
            result = SUSPICIOUS
        }

        for (pkg in packages) {
            val check = if (launchable.contains(pkg)) {
                FOUND
            } else {
                NOT_FOUND
            }
            if (result < check) {
                result = check
            }
        }

        return result
    }

    /**
     * Starts at NOT_FOUND because these lookups produce no listing that could be judged empty.
     */
    fun checkPredicates(packages: List<String>): DetectionResult {
        var result = NOT_FOUND
        for (pkg in packages) {
            // any stops at the first checker that returns true, so the remaining lookups are
            // skipped for that package.
            val check = if (checkers.any { it(pkg) }) FOUND else NOT_FOUND
            if (result < check) {
                result = check
            }
        }
        return result
    }

    /**
     * Bound references to this instance's private lookups, built once when the detector is
     * constructed.
     */
    val checkers = listOf(
        ::getPackageUid,
        ::getInstallSourceInfo,
        ::getLaunchIntentForPackage
    )

    private fun getPackageUid(packageName: String): Boolean {
        // getPackageUid needs API 24, so on older devices this checker reports false without
        // calling it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return false
        }
        return try {
            context.packageManager.getPackageUid(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    private fun getInstallSourceInfo(packageName: String): Boolean {
        // getInstallSourceInfo needs API 30, so below that this checker reports false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return false
        }
        return try {
            context.packageManager.getInstallSourceInfo(packageName)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    /**
     * True when the package has a launch intent; this call needs no version check.
     */
    private fun getLaunchIntentForPackage(packageName: String): Boolean =
        context.packageManager.getLaunchIntentForPackage(packageName) != null

    companion object {

        /**
         * Lives in the companion because it needs no Context, only a shell process.
         */
        fun checkPackageListShell(packages: List<String>): DetectionResult {
            val installed = mutableSetOf<String>()
            var result = NOT_FOUND

            try {
                // Only stdout of pm list packages is read, and destroy runs only when the reading
                // finishes without an exception.
                val process = Runtime.getRuntime().exec("pm list packages")

                process.inputStream.bufferedReader().use { reader ->
                    reader.forEachLine { line ->
                        val trimmed = line.trim { it <= ' ' }

                        // Expected format: "package:<package_name>"
                        if (trimmed.startsWith("package:", ignoreCase = true)) {
                            // For example, " package:com.example.app " becomes com.example.app. A
                            // bare "package:" line leaves an empty name and is skipped, and the
                            // prefix check ignores case.
                            val pkg = trimmed.substring("package:".length).trim { it <= ' ' }
                            if (pkg.isNotEmpty()) {
                                installed.add(pkg)
                            }
                        }
                    }
                }

                process.destroy()

                // This condition never holds, so a successful listing starts from NOT_FOUND
                result = if (installed.size == 0 && installed.size == 1) SUSPICIOUS else NOT_FOUND

            } catch (e: Exception) {
                e.printStackTrace()
                // Names read before a failure stay in installed and still count in the loop below.
                result = METHOD_UNAVAILABLE
            }

            for (pkg in packages) {
                val check = if (installed.contains(pkg)) FOUND else NOT_FOUND
                if (result < check) {
                    result = check
                }
            }

            return result
        }
    }
}
