/*
 * A fun interface, so a Kotlin lambda can stand in for it.
 */
package com.alvatia.public_classes

/** Takes an error that a bound callback hands on. */
fun interface ErrorHandler {
    fun handle(error: Throwable)
}
