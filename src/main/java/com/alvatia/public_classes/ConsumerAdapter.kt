/*
 * Adapts a one-argument Kotlin function to the androidx Consumer interface and exposes that
 * function through FunctionAdapter, so two adapters around the same function compare equal and
 * share a hash code.
 */
package com.alvatia.public_classes

import androidx.core.util.Consumer
import kotlin.jvm.internal.FunctionAdapter

/**
 * Wraps a function as a [Consumer]; equality and hash code follow the wrapped function.
 */
class ConsumerAdapter(
    val index: Int,
    val mAccepterDelegate: Function1<Any?, Unit>
) : Consumer<Any?>, FunctionAdapter {
    override fun equals(other: Any?): Boolean {
        return when (index) {
            // Every branch applies the same test whatever index holds: equal only to another
            // Consumer that is also a FunctionAdapter whose delegate equals this one's delegate.
            0 -> other is Consumer<*> && other is FunctionAdapter && mAccepterDelegate == other.functionDelegate
            1 -> other is Consumer<*> && other is FunctionAdapter && mAccepterDelegate == other.functionDelegate
            2 -> other is Consumer<*> && other is FunctionAdapter && mAccepterDelegate == other.functionDelegate
            3 -> other is Consumer<*> && other is FunctionAdapter && mAccepterDelegate == other.functionDelegate
            else -> other is Consumer<*> && other is FunctionAdapter && mAccepterDelegate == other.functionDelegate
        }
    }

    override fun getFunctionDelegate(): Function<*> {
        return mAccepterDelegate
    }

    override fun hashCode(): Int {
        return mAccepterDelegate.hashCode()
    }

    /**
     * The value goes unchanged to the delegate on every branch, so index does not change what
     * accept does.
     */
    override fun accept(value: Any?) {
        when (index) {
            0 -> mAccepterDelegate.invoke(value)
            1 -> mAccepterDelegate.invoke(value)
            2 -> mAccepterDelegate.invoke(value)
            3 -> mAccepterDelegate.invoke(value)
            else -> mAccepterDelegate.invoke(value)
        }
    }
}
