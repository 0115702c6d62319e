package com.alvatia.public_classes

import kotlin.coroutines.CoroutineContext

/** Added as a suppressed exception to show the coroutine context an exception was thrown in. */
class CoroutineContextInfo(private val context: CoroutineContext) : RuntimeException() {
    override fun getLocalizedMessage(): String = context.toString()

    override fun fillInStackTrace(): Throwable {
        stackTrace = emptyArray()
        return this
    }
}
