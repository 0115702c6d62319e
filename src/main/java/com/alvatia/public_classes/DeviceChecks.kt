package com.alvatia.public_classes

import java.net.InetSocketAddress
import java.net.Socket
import java.util.UUID

/** The Frida checks (its agent's libraries in this process, its server's default port) and the self-checks' random entries. */
object DeviceChecks {
    private val fridaMarkers = listOf("frida", "gum-js", "gadget", "linjector")

    /** The mapped libraries that belong to a Frida agent or gadget. */
    fun runPrimaryCheck(): List<String> = synchronized(LoadedLibraries.lock) {
        LoadedLibraries.list()
    }.filter { library -> fridaMarkers.any { library.contains(it, ignoreCase = true) } }

    /** Whether a Frida server accepts connections on its default port on this device. */
    fun runSecondaryCheck(): Boolean = try {
        Socket().use { it.connect(InetSocketAddress("127.0.0.1", 27042), 200) }
        true
    } catch (e: Exception) {
        false
    }

    /** A fresh random entry for a self-check to store and compare. */
    fun randomEntry(): String = UUID.randomUUID().toString()
}
