/*
 * Lists the distinct .so paths found in this process's memory map.
 */
package com.alvatia.public_classes

import java.io.File

/** The native libraries mapped into this process, read from /proc/self/maps. */
object LoadedLibraries {
    @JvmField
    val lock = Any()

    /**
     * Each line's path starts at its first '/'. Lines without one become empty and fail the .so
     * filter, and the slash is then put back. distinct collapses the several mappings a library
     * has.
     */
    @JvmStatic
    fun list(): List<String> = File("/proc/self/maps").readLines()
        .map { it.substringAfter('/', "") }
        .filter { it.endsWith(".so") }
        .map { "/$it" }
        .distinct()
}
