/*
 * Passes each value downstream unchanged; if the downstream emit throws, the error is stored in
 * the shared reference and rethrown, so the owner can later tell a downstream failure apart.
 */
package com.alvatia.public_classes

import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

/** Forwards values to [delegate] and records any exception it throws in [errorRef]. */
class ErrorCapturingCollector(
    val delegate: FlowCollector<Any?>,
    val errorRef: Ref.ObjectRef<Throwable?>,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        try {
            delegate.emit(value)
        } catch (t: Throwable) {
            errorRef.element = t
            throw t
        }
    }
}
