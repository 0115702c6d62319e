/*
 * Looks for signs of instrumentation, hook frameworks or an attached debugger in the app's own
 * process. It combines a native check with Kotlin checks of the process list, thread names and
 * loadable classes. detectFrida runs every check on one worker thread and waits at most two
 * seconds. Any single true result decides the outcome, and a timeout or thrown exception yields
 * false.
 */
package com.calletor.utils

import android.content.Context
import android.os.Debug
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref

object AntiFridaUtil {

    private const val TAG = "AntiFridaUtil"

    init {
        // Runs once, on first use of the object, so the native method is bound before any check
        // calls it.
        System.loadLibrary("native-lib")
    }

    external fun detectFridaNative(): Boolean

    private fun checkDebugger() = Debug.isDebuggerConnected()

    private fun checkHookFrameworks(): Boolean {
        return listOf(
            "de.robv.android.xposed.XposedBridge",
            "de.robv.android.xposed.XC_MethodHook",
            "com.saurik.substrate.MS\$2",
            "com.saurik.substrate.MS",
            "org.meowcat.edxposed.manager",
            "io.va.exposed.XposedBridge"
        ).any { className ->
            try {
                // If the class resolves, that framework is loadable here; ClassNotFoundException
                // lands in the catch as false.
                Class.forName(className)
                true
            } catch (_: Exception) {
                false
            }
        }
    }

    private fun checkProcessList(): Boolean {
        var process: Process? = null
        return try {
            process = Runtime.getRuntime().exec("ps -A")
            // Drain stderr on a daemon thread so the process cannot block on a full pipe
            Thread {
                process!!.errorStream.use { it.readBytes() }
            }.apply { isDaemon = true }.start()
            // Each ps line is lowercased before matching, any stops at the first hit, and finally
            // destroys the process either way.
            process.inputStream.bufferedReader().useLines { lines ->
                lines.any { line ->
                    val lower = line.lowercase()
                    lower.contains("frida") ||
                            lower.contains("re.frida") ||
                            lower.contains("linjector") ||
                            lower.contains("frida-server")
                }
            }
        } catch (_: Exception) {
            false
        } finally {
            process?.destroy()
        }
    }

    /** Reads the process's stderr to its end, so the process cannot block on a full pipe. */
    fun drainProcessErrorStream(ref: Ref.ObjectRef<*>) {
        (ref.element as Process).errorStream.use { it.readBytes() }
    }

    private fun checkThreadNames(): Boolean {
        return try {
            // Scans every live thread of this process, so a thread named "GMain" matches "gmain"
            // after lowercasing.
            Thread.getAllStackTraces().keys.any { t ->
                val name = t.name.lowercase()
                listOf("gum-js-loop", "frida", "gmain", "gdbus", "linjector").any {
                    name.contains(it)
                }
            }
        } catch (_: Exception) {
            false
        }
    }

    private fun runAllChecks(): Boolean {
        val results = mutableListOf<Pair<String, Boolean>>()

        // runCatching turns any throwable from the native call, including a missing symbol, into
        // false so the Kotlin checks still run.
        val nativeResult = runCatching { detectFridaNative() }.getOrDefault(false)

        results += "native_port_maps_fd" to nativeResult

        results += "process_list" to checkProcessList()

        results += "thread_names" to checkThreadNames()

        results += "hook_frameworks" to checkHookFrameworks()

        results += "debugger" to checkDebugger()

        // One true entry is enough: native false and process_list true gives true.
        val detected = results.any { it.second }

        if (detected) {
            val detectedChecks = results.filter { it.second }.map { it.first }
        }

        return detected
    }

    fun detectFrida(context: Context): Boolean {
        // The caller waits on this worker rather than running the checks directly, so a slow ps
        // read cannot hold it past the timeout.
        val executor = Executors.newSingleThreadExecutor()
        val future = executor.submit(Callable {
            runAllChecks()
        })
        return try {
            // A check still running after two seconds raises TimeoutException, which the catch
            // maps to false.
            future.get(2, TimeUnit.SECONDS) ?: false
        } catch (_: Exception) {
            false
        } finally {
            executor.shutdownNow()
        }
    }
}
