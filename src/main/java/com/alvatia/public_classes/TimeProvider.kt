/*
 * Each call returns a URL string, which an implementation may compute anew every time.
 */
package com.alvatia.public_classes

/** Where the SDK's backend is: its address, and the one used on Android O and older. */
interface TimeProvider {
    fun primaryUrl(): String
    fun fallbackUrl(): String
}
