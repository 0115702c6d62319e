/*
 * Reports signs that the screen may be shown or recorded elsewhere, and whether any package from a
 * configured list is installed. isScreenCaptured first scans the attached displays for a
 * switched-on presentation display. On API 35 and above it then registers a screen recording
 * callback just long enough to read the current recording state. hasSuspiciousPackage compares a
 * package list with the installed packages, and the two methods share no state.
 */
package com.alvatia.public_classes

import android.annotation.SuppressLint
import android.content.Context
import android.hardware.display.DisplayManager
import android.os.Build
import android.view.Display
import android.view.WindowManager
import com.alvatia.public_classes.RemoteConfigManager as CoroutineSupport

internal class CaptureDetector(private val context: Context) {

    fun isScreenCaptured(): Boolean {
        // 1. Check for presentation displays that are switched on
        val displayManager = context.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
        for (display in displayManager.displays) {
            if (display.state == Display.STATE_ON && display.flags and Display.FLAG_PRESENTATION != 0) {
                return true
            }
        }

        // 2. Register callback if API >= 35 (Android 15)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            // The window manager comes from the activity held by SdkInstance when there is one,
            // otherwise from the stored context.
            val activity = SdkInstance.instance?.activityRef?.get() ?: context
            val windowManager = activity.getSystemService(WindowManager::class.java)

            if (windowManager != null) {
                // The callback does nothing: the registration is used only for the state it
                // returns, and the callback is removed at once so it does not stay registered.
                val callback = java.util.function.Consumer<Int> { }
                // Any exception here, for example a missing permission, becomes null, and the
                // method falls through to false.
                val r = runCatching {
                    val sessionToken = windowManager.addScreenRecordingCallback(Runnable::run, callback)
                    windowManager.removeScreenRecordingCallback(callback)
                    sessionToken == WindowManager.SCREEN_RECORDING_STATE_VISIBLE
                }.getOrNull()
                if (r != null && r) return true
            }
        }

        return false
    }

    @SuppressLint("QueryPermissionsNeeded")
    fun hasSuspiciousPackage(): Boolean {
        // The list from CoroutineSupport.config is used when it has entries; when it is null or
        // empty, ConfigRepository's list is used, and an empty list is the last fallback.
        val appList = if (CoroutineSupport.config?.suspiciousPackages().isNullOrEmpty()) {
            ConfigRepository.getInstance().suspiciousPackages() ?: emptyList()
        } else {
            CoroutineSupport.config?.suspiciousPackages() ?: emptyList()
        }
        val packageManager = context.packageManager
        val installedPackages = packageManager.getInstalledPackages(0)

        appList.forEach { packageName ->
            if (installedPackages.isNotEmpty() && installedPackages.any { it.packageName == packageName }) {
                return true
            }
        }
        return false
    }
}
