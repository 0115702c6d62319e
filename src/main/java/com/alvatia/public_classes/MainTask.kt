/*
 * A suspend function as a class. Invoking it ignores the scope and calls
 * SdkInstance.closeActivities, and the continuation argument is not kept.
 */
package com.alvatia.public_classes

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** Run on the main thread when the process outlived a kill: closes the SDK's activities; [step] names the kill path. */
class MainTask(val mode: Int, completion: Continuation<Any?>?, val step: Int) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        SdkInstance.closeActivities()
    }
}
