package com.alvatia.public_classes

/**
 * SuspendTask2 kind 10's payload: a body loaded on the task's coroutine.
 */
class DeferredLoader(private val body: suspend () -> Any?) {
    companion object {
        suspend fun load(loader: DeferredLoader): Any? = loader.body()
    }
}
