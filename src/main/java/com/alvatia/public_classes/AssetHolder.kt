/*
 * Wraps a Source whose suspending fetch may yield any value, including null.
 */
package com.alvatia.public_classes

/**
 * SuspendTask2 kind 4's payload: a holder whose source is fetched on the task's coroutine.
 */
class AssetHolder(val source: Source) {
    interface Source {
        suspend fun fetch(): Any?
    }
}
