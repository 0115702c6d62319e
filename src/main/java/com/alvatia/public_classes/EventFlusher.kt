/*
 * Keeps a shared map from screen name to capture end time and saves it on demand. flush does
 * nothing until an SdkInstance exists. It then writes the whole map as one JSON string under
 * "capture_sessions", replacing the stored value.
 */
package com.alvatia.public_classes

import android.content.Context
import com.calletor.R
import java.util.concurrent.ConcurrentHashMap

/**
 * The behavioural capture's file manager: while a client capture runs, the end time of each
 * capture is kept under its screen, and flush writes them to the SDK's preferences.
 */
object EventFlusher {
    /** The client capture that Sign3Intelligence.startAnalyzingBehaviour started (FileEventFlusher). */
    var captureRunning: Boolean
        get() = FileEventFlusher.clientCaptureStarted
        set(value) { FileEventFlusher.clientCaptureStarted = value }
    @JvmField val captureStore: MutableMap<String, Long> = ConcurrentHashMap()
    /**
     * Each read builds a new Lazy around the instance as it is at that moment, so the Lazy may
     * hold null.
     */
    val instanceLazy: Lazy<SdkInstance?> get() = lazyOf(SdkInstance.instance)

    @JvmStatic
    fun flush() {
        val sdk = SdkInstance.instance ?: return
        val ctx = sdk.context
        ctx.getSharedPreferences(ctx.getString(R.string.shared_pref_key), Context.MODE_PRIVATE).edit()
            .putString("capture_sessions", sdk.gson.toJson(captureStore)).apply()
    }
}
