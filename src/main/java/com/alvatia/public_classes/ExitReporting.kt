/*
 * reportStatus writes under the cache's lock, so writes through it do not interleave; a later code
 * replaces an earlier one.
 */
package com.alvatia.public_classes

/** Records a step of a forced exit (105 started, 204 signalled, 303 still alive, 402 failed) in the SDK's cache. */
fun SdkInstance.reportStatus(code: Int) {
    synchronized(cache) { cache["exitStatus"] = code }
}

/** Before a forced exit: stops the client capture so nothing is left running. */
fun SdkInstance.Companion.prepareForExit() {
    SdkInstance.stopClientCapture()
}
