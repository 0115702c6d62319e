/*
 * Coroutine context element carrying a value for one ThreadLocal, keyed by that ThreadLocal so
 * each variable gets one element in a context. updateThreadValue installs the value and returns
 * the previous one, which must then be passed to restoreThreadValue to undo the change.
 */
package com.alvatia.public_classes

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

class ThreadLocalContextElement<T>(val threadLocal: ThreadLocal<T>, val value: T) : CoroutineContext.Element {

    override val key: CoroutineContext.Key<*>
        get() {
            return threadLocalKey
        }
    override fun <R> fold(initial: R, operation: (R, CoroutineContext.Element) -> R): R {
        return operation(initial,this)
    }

    override fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? {
        // Matching relies on ThreadLocalKey equality through ==.
        return if(threadLocalKey == key) this as E else null
    }

    fun updateThreadValue(): T {
        val oldState = threadLocal.get()
        threadLocal.set(value)
        return oldState;
    }

    fun restoreThreadValue(T: T) {
        this.threadLocal.set(T);
    }

    override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext {
        return if (threadLocalKey == key) EmptyCoroutineContext else this
    }

    override fun plus(context: CoroutineContext): CoroutineContext {
        return super.plus(context)
    }
    /**
     * Initialized in the constructor, and key reads it only after construction, so declaring it
     * below the getter is fine.
     */
    val threadLocalKey = ThreadLocalKey(threadLocal)

    override fun toString(): String {
        return "ThreadLocal(value=$value, threadLocal = $threadLocal)"
    }
}
