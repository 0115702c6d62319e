/*
 * Calls LoadedLibraries.list() while holding its lock, then, outside the lock, reports whether any
 * entry ends with /libnative-lib.so.
 */
package com.alvatia.public_classes

/** The native-library check: whether the app's native library is mapped into this process. */
class NativeCall(private val kind: Int) : () -> Boolean {
    override fun invoke(): Boolean = synchronized(LoadedLibraries.lock) {
        LoadedLibraries.list()
    }.any { it.endsWith("/libnative-lib.so") }
}
