/*
 * load suspends as needed and may yield null instead of a string.
 */
package com.alvatia.public_classes

/** A value of the OS build data read by its own loader (the kernel's architecture or name). */
fun interface ValueLoader {
    suspend fun load(): String?
}
