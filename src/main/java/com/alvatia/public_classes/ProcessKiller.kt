/*
 * Collects Boolean values and, for each value that qualifies, tries to end the running process by
 * one of nine branches chosen by the mode fixed at construction. Most branches keep the same
 * order: report a first status, call SdkInstance.prepareForExit, attempt the kill, then report a
 * second status, run a MainTask on the main dispatcher and report a third. Those later steps run
 * only if the process is still alive after the kill call. In all branches but mode 6, a thrown
 * error is turned into one failure status instead of escaping emit.
 */
package com.alvatia.public_classes

import android.os.Process
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

// Terminates the current process with the strategy selected by mode and reports
// the progress (105, 204, 303) or a failure (402) to the SDK instance.
class ProcessKiller(val sdk: SdkInstance, val mode: Int) :
    FlowCollector<Boolean> {
    // One kill request for the emitted value, run as emit runs it.
    suspend fun execute(value: Boolean) = emit(value)

    /**
     * Any mode outside 0 to 7 falls to the else branch, so mode 9 or -1 uses the /system/bin/kill
     * route. A false value makes every branch except mode 4 return without reporting anything.
     */
    override suspend fun emit(`value`: Boolean) {
        val instance: SdkInstance
        when (mode) {
            0 -> {
                if (!`value`) {
                    return
                }
                instance = sdk
                try {
                    // This status is reported before prepareForExit, so the caller sees it even
                    // when the kill succeeds and nothing after it runs.
                    instance.reportStatus(105)
                    SdkInstance.prepareForExit()
                    // exec starts a separate toybox process and returns without waiting for it, so
                    // 204 can be reported before the signal lands; a missing binary throws an
                    // IOException, which ends in the catch.
                    Runtime.getRuntime()
                        .exec(arrayOf("/system/bin/toybox", "kill", "-9", Process.myPid().toString()))
                    instance.reportStatus(204)
                    // withContext suspends until the MainTask finishes on the main thread, and 303
                    // is reported only after that.
                    withContext(
                        Dispatchers.Main,
                        MainTask(2, null, 7),
                    )
                    instance.reportStatus(303)
                } catch (throwable: Throwable) {
                    instance.reportStatus(402)
                }
            }
            1 -> {
                if (!`value`) {
                    return
                }
                instance = sdk
                try {
                    instance.reportStatus(105)
                    SdkInstance.prepareForExit()
                    // killProcess sends SIGKILL to this process's own pid, so the lines after it
                    // normally do not run.
                    Process.killProcess(Process.myPid())
                    instance.reportStatus(204)
                    withContext(
                        Dispatchers.Main,
                        MainTask(2, null, 0),
                    )
                    instance.reportStatus(303)
                } catch (throwable: Throwable) {
                    instance.reportStatus(402)
                }
            }
            2 -> {
                if (!`value`) {
                    return
                }
                instance = sdk
                try {
                    instance.reportStatus(105)
                    SdkInstance.prepareForExit()
                    // halt stops the JVM without running shutdown hooks and does not return
                    // normally; a SecurityException from it goes to the catch.
                    Runtime.getRuntime().halt(0)
                    instance.reportStatus(204)
                    withContext(
                        Dispatchers.Main,
                        MainTask(2, null, 1),
                    )
                    instance.reportStatus(303)
                } catch (throwable: Throwable) {
                    instance.reportStatus(402)
                }
            }
            3 -> {
                if (`value`) {
                    val target = sdk
                    try {
                        target.reportStatus(105)
                        SdkInstance.prepareForExit()
                        // Signal 9 is SIGKILL, sent to the own pid as in mode 1 but through
                        // sendSignal.
                        Process.sendSignal(Process.myPid(), 9)
                        target.reportStatus(204)
                        // runBlocking blocks the calling thread until the MainTask finishes,
                        // unlike the suspending withContext used by the other branches.
                        runBlocking(
                            Dispatchers.Main,
                            MainTask(2, null, 6),
                        )
                        target.reportStatus(303)
                    } catch (throwable: Throwable) {
                        target.reportStatus(402)
                    }
                }
            }
            4 -> {
                // This branch proceeds only when value is false, the reverse of every other
                // branch.
                if (`value`) {
                    return
                }
                instance = sdk
                try {
                    instance.reportStatus(105)
                    SdkInstance.prepareForExit()
                    // System.exit runs shutdown hooks before the JVM stops and does not return
                    // normally.
                    System.exit(0)
                    instance.reportStatus(204)
                    withContext(
                        Dispatchers.Main,
                        MainTask(2, null, 25),
                    )
                    instance.reportStatus(303)
                } catch (throwable: Throwable) {
                    instance.reportStatus(402)
                }
            }
            5 -> {
                if (!`value`) {
                    return
                }
                instance = sdk
                try {
                    instance.reportStatus(105)
                    SdkInstance.prepareForExit()
                    // Os.kill is looked up by reflection with two int parameters and invoked
                    // statically with a null receiver; a missing class or method, or an error
                    // inside the call wrapped in InvocationTargetException, ends in the catch.
                    Class.forName("android.system.Os")
                        .getMethod("kill", Integer.TYPE, Integer.TYPE)
                        .invoke(null, Integer.valueOf(Process.myPid()), Integer.valueOf(9))
                    instance.reportStatus(204)
                    withContext(
                        Dispatchers.Main,
                        MainTask(2, null, 28),
                    )
                    instance.reportStatus(303)
                } catch (throwable: Throwable) {
                    instance.reportStatus(402)
                }
            }
            6 -> {
                if (!`value`) {
                    return
                }
                instance = sdk
                // Here the first status is reported outside the try, and prepareForExit runs after
                // the kill attempt rather than before it.
                instance.reportStatus(105)
                // Errors from starting the thread or from halt are swallowed without a failure
                // status, and the steps below run regardless.
                try {
                    // The named thread gets this process's pid and is started just before halt, so
                    // it runs at the same time as the halt call.
                    Thread(PidRunnable(Process.myPid()), "worker-sync").start()
                    Runtime.getRuntime().halt(0)
                } catch (throwable: Throwable) {
                }
                SdkInstance.prepareForExit()
                instance.reportStatus(204)
                withContext(
                    Dispatchers.Main,
                    MainTask(2, null, 29),
                )
                instance.reportStatus(303)
            }
            7 -> {
                if (!`value`) {
                    return
                }
                instance = sdk
                try {
                    instance.reportStatus(105)
                    SdkInstance.prepareForExit()
                    // _exit is found by reflection and invoked statically with exit status 0,
                    // boxed to match its int parameter.
                    Class.forName("android.system.Os")
                        .getMethod("_exit", Integer.TYPE)
                        .invoke(null, 0)
                    instance.reportStatus(204)
                    withContext(
                        Dispatchers.Main,
                        MainTask(2, null, 3),
                    )
                    instance.reportStatus(303)
                } catch (throwable: Throwable) {
                    instance.reportStatus(402)
                }
            }
            else -> {
                if (!`value`) {
                    return
                }
                instance = sdk
                try {
                    instance.reportStatus(105)
                    SdkInstance.prepareForExit()
                    // Same route as mode 0, but it runs the kill binary directly instead of
                    // through toybox; exec does not wait for it.
                    Runtime.getRuntime().exec(
                        arrayOf(
                            "/system/bin/kill",
                            "-9",
                            Process.myPid().toString(),
                        ),
                    )
                    instance.reportStatus(204)
                    withContext(
                        Dispatchers.Main,
                        MainTask(2, null, 4),
                    )
                    instance.reportStatus(303)
                } catch (throwable: Throwable) {
                    instance.reportStatus(402)
                }
            }
        }
    }
}
