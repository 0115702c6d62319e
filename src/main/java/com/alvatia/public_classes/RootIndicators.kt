/*
 * Lists fixed root-check paths, files, system property names and mount points as Java-visible
 * fields. The lists are only data, and callers decide how to test them. containsPath reads
 * /proc/self/mounts in full on every call, and a read failure propagates as an exception. Its
 * match is a plain substring test on each whole line, so a short fragment such as "/sbin" can
 * match device names or options as well as mount points.
 */
package com.alvatia.public_classes

import java.io.File

/** Where root tools, Magisk and Substrate leave their traces: paths, files, properties and mount points. */
object RootIndicators {
    @JvmField
    val magiskPaths = listOf(
        "/sbin/.magisk", "/sbin/.core", "/data/adb/magisk", "/data/adb/modules", "/cache/.disable_magisk",
        "/dev/.magisk.unblock", "/cache/magisk.log", "/data/magisk.img", "/init.magisk.rc"
    )
    @JvmField
    val magiskFiles = listOf(
        "/sbin/magisk", "/system/bin/magisk", "/system/xbin/magisk", "/data/adb/magisk.db",
        "/data/adb/magisk/busybox", "/data/adb/magisk/magiskboot"
    )
    @JvmField
    val magiskProperties = listOf("init.svc.magisk_daemon", "init.svc.magisk_service", "ro.magisk.version", "persist.magisk.hide")
    /** Mount points that are read-only on a sound device. */
    @JvmField
    val mountPaths = arrayOf("/system", "/system/bin", "/system/sbin", "/system/xbin", "/vendor/bin", "/sbin", "/etc")
    /**
     * Two fixed paths, tested by callers in the same way as the other lists.
     */
    @JvmField
    val substratePaths = arrayOf("/data/data/com.saurik.substrate", "/data/local/tmp/substrate")

    /** Whether a mount point of this process contains the fragment, as Magisk's mounts do. */
    fun containsPath(fragment: String): Boolean =
        File("/proc/self/mounts").readLines().any { it.contains(fragment) }
}
