package com.alvatia.public_classes

import kotlin.coroutines.CoroutineContext

/**
 * ThreadLocalKey - Key for thread-local elements in coroutine context.
 */
data class ThreadLocalKey(
    val threadLocal: ThreadLocal<*>
) : CoroutineContext.Key<ThreadLocalContextElement<*>>
