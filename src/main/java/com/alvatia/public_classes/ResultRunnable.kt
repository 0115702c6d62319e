/*
 * Asks the JVM for a garbage collection when run; the JVM may defer the request or ignore it.
 */
package com.alvatia.public_classes

/** Posted once a payment result has been handed on: the screens it leaves behind are collected. */
class ResultRunnable(val kind: Int) : Runnable {
    override fun run() {
        System.gc()
    }
}
