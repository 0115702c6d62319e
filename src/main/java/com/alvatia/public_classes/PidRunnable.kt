/*
 * killProcess only reaches processes the app's own uid may signal.
 */
package com.alvatia.public_classes

import android.os.Process

/** Kills the process [pid] from its own thread. */
class PidRunnable(val pid: Int) : Runnable {
    override fun run() {
        Process.killProcess(pid)
    }
}
