/*
 * A callback run on cancellation; the cause may be null.
 */
package com.alvatia.public_classes

interface CancellationCallback {
    fun onCancel(cause: Throwable?)
}
