/*
 * Decorates a listener so that every success or error is handed to the main looper's queue instead
 * of being called on the current thread.
 */
package com.alvatia.public_classes

import android.os.Handler
import android.os.Looper
import com.alvatia.public_classes.common.IntelligenceError
import com.alvatia.public_classes.common.IntelligenceListener
import com.alvatia.public_classes.common.IntelligenceResponse

/**
 * Wraps the caller's listener so that results reached on a background coroutine are delivered on
 * the main thread.
 */
class IntelligenceCallback(@JvmField val listener: IntelligenceListener) : IntelligenceListener {
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun onSuccess(intelligenceResponse: IntelligenceResponse) {
        // Posting happens even on the main thread, so the listener runs after the current message
        // and never inline; results posted from one thread keep their order.
        mainHandler.post { listener.onSuccess(intelligenceResponse) }
    }

    override fun onError(intelligenceError: IntelligenceError) {
        mainHandler.post { listener.onError(intelligenceError) }
    }
}
