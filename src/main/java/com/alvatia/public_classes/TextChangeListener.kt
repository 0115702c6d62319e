/*
 * Text watcher that records each edit of one field, tagged with viewId, into the text event list
 * of FileEventFlusher.touchLog.
 */
package com.alvatia.public_classes

import android.content.Context
import android.os.SystemClock
import android.text.Editable
import android.text.TextWatcher

/**
 * Logs each edit of a text field (position and counts, not the text) into the behavioural log.
 */
class TextChangeListener(private val context: Context, private val viewId: String) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Only this callback records anything. Typing one character after "abc" logs start 3,
        // before 0, count 1. The time comes from elapsedRealtime, which counts from boot.
        FileEventFlusher.touchLog.textEvents().add(TextChangeEvent(viewId, start, before, count, SystemClock.elapsedRealtime()))
    }

    override fun afterTextChanged(s: Editable?) {}
}
