/*
 * On cancellation, disposes the handle of every HandlerNode in the array, in array order;
 * disposeAll can also be called directly.
 */
package com.alvatia.public_classes

internal class DisposeHandlersOnCancel(val handles: Array<HandlerNode>) : CancellationCallback {
    override fun onCancel(cause: Throwable?) {
        disposeAll()
    }

    override fun toString(): String = "DisposeHandlersOnCancel[$handles]"

    fun disposeAll() {
        handles.forEach { it.handle.dispose() }
    }
}
