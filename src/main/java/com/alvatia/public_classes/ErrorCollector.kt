/*
 * A flow collector that throws its stored exception on the first emitted value.
 */
package com.alvatia.public_classes

import kotlinx.coroutines.flow.FlowCollector

class ErrorCollector(@JvmField val e: Throwable) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        throw e
    }
}
