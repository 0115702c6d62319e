package com.alvatia.public_classes

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process
import android.util.Log
import androidx.work.Configuration as WorkConfiguration
import androidx.work.Logger as WorkLogger
import androidx.work.WorkManager as ClassLoaderAnchor

object ProcessUtils {
    @JvmField
    val TAG = WorkLogger.tagWithPrefix("ProcessUtils")

    /**
     * Returns whether the current process is the configured default process, or the
     * application's own process when no default process name is configured.
     */
    @JvmStatic
    fun isMainProcess(
        context: Context,
        config: WorkConfiguration,
    ): Boolean {
        val mainProcessName = config.defaultProcessName
        val pn: String? =
            when {
                // API 28 and above expose the process name directly.
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.P -> Application.getProcessName()
                else -> {
                    var processName: String? = null

                    // Note: if any of the following exceptions may be caught, then we still try
                    // to infer the process name using other methods.
                    try {
                        // Older releases read the hidden ActivityThread.currentProcessName by
                        // reflection. Any failure is only logged at debug level, and resolution
                        // continues below.
                        val clazz =
                            Class.forName(
                                "android.app.ActivityThread",
                                false,
                                ClassLoaderAnchor::class.java.classLoader
                            )
                        val methodCurrentProcessName =
                            clazz.getDeclaredMethod("currentProcessName")
                        methodCurrentProcessName.isAccessible = true
                        processName = methodCurrentProcessName.invoke(null) as? String
                    } catch (t: Throwable) {
                        WorkLogger.get().debug(TAG, "Unable to check ActivityThread for processName", t)
                    }

                    // As a fallback, find the running-process entry whose pid matches ours. A null
                    // process list or no match leaves the name null.
                    if (processName == null) {
                        // Attempt to infer the process name using the activity manager
                        val pid = Process.myPid()
                        val manager =
                            context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                        val processes = manager.runningAppProcesses
                        processName = processes?.find { it.pid == pid }?.processName
                    }

                    processName
                }
            }
        return when {
            // With no default process configured, the name is compared with the application's own
            // process name. A name that could not be resolved gives false whenever the compared
            // name is non-null.
            mainProcessName.isNullOrEmpty() -> pn == context.applicationInfo.processName
            else -> pn == mainProcessName
        }
    }
}
