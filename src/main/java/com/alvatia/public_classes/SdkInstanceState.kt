/*
 * Sets captureEnabled on the current SDK instance; when no instance exists yet, the call has no
 * effect.
 */
package com.alvatia.public_classes

/**
 * The SDK instance's flags that the public entry sets without holding the instance.
 */
object SdkInstanceState {
    /** While set, the next ingestion fetch is sent even when nothing else changed. */
    @JvmStatic
    fun setCaptureActive(active: Boolean) {
        SdkInstance.instance?.captureEnabled = active
    }
}
