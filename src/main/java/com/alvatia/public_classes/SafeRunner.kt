/*
 * Returns the block's value, or null after reporting any Throwable as an SdkError. A caller
 * therefore cannot tell a failure from a block that returned null.
 */
package com.alvatia.public_classes

import com.alvatia.intelligence.analytics.event.SdkError

/** Runs an SDK step; a failure is reported as an SDK error under the step's name, not thrown. */
object SafeRunner {
    fun run(name: String, requestId: String?, block: () -> Any?): Any? = try {
        block()
    } catch (e: Throwable) {
        SdkError(name, e.message, requestId = requestId)
        null
    }
}
