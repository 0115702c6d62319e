/*
 * Gathers signs of root from files, installed packages and shell output: filterExisting tests
 * candidate names, checkBinary probes fixed directories, and the read functions run getprop and
 * mount. The flow, the started flag and the IO scope sit in the companion, so every instance
 * shares them.
 */
package com.alvatia.public_classes

import android.content.Context
import android.content.pm.PackageManager
import com.alvatia.intelligence.analytics.event.SdkError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import java.io.File

/** The root detector: its checks look for root binaries, packages, paths, properties and mounts. */
class OnboardingFlags(@JvmField val context: Context) {

    /** The entries that exist on this device, each an installed package or a file path. */
    fun filterExisting(names: List<String>): List<String> = names.filter { name ->
        File(name).exists() || try {
            // Flag 0 asks for no extra info; a name that is not installed throws
            // NameNotFoundException, caught below as false.
            context.packageManager.getPackageInfo(name, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    companion object {
        /** Set when a response or a failed self-check asks for the root checks to be taken again. */
        @JvmField
        val stateFlow = MutableStateFlow(false)
        /**
         * flag, stateFlag and onboardingFlag all return the same stateFlow, so a value set through
         * one is seen through all.
         */
        val flag get() = stateFlow
        val stateFlag get() = stateFlow
        val onboardingFlag get() = stateFlow

        @JvmField
        @Volatile
        var started = false
        @JvmField
        val scope = CoroutineScope(Dispatchers.IO)

        /**
         * Each prefix ends in a slash so checkBinary can append the name directly: su yields
         * /sbin/su, /system/xbin/su and twelve more paths.
         */
        private val binaryDirs = listOf(
            "/data/local/", "/data/local/bin/", "/data/local/xbin/", "/sbin/", "/su/bin/", "/system/bin/",
            "/system/bin/.ext/", "/system/bin/failsafe/", "/system/sd/xbin/", "/system/usr/we-need-root/",
            "/system/xbin/", "/cache/", "/data/", "/dev/"
        )

        /** The paths where a binary of this name is found. */
        fun checkBinary(name: String): List<String> = binaryDirs.map { it + name }.filter { File(it).exists() }

        /** The lines of getprop, or null when it cannot be run. */
        @JvmStatic
        fun readPropLines(context: RequestContext): List<String>? = readCommand("getprop", context)

        /** The lines of mount, or null when it cannot be run. */
        @JvmStatic
        fun readMountLines(context: RequestContext): List<String>? = readCommand("mount", context)

        private fun readCommand(command: String, context: RequestContext): List<String>? = try {
            val process = Runtime.getRuntime().exec(command)
            try {
                // readLines blocks until the command closes its output; use then closes the
                // reader.
                process.inputStream.bufferedReader().use { it.readLines() }
            } finally {
                // In finally so the process is ended even when reading throws.
                process.destroy()
            }
        } catch (e: Exception) {
            // Any failure, such as exec being unable to start the command, builds an SdkError with
            // the command, message and request id, and the caller gets null rather than an empty
            // list.
            SdkError("RootDetector", "$command : ${e.message}", requestId = context.requestId)
            null
        }
    }
}
