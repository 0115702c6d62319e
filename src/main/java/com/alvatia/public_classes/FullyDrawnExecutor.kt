package com.alvatia.public_classes

import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewTreeObserver
import androidx.activity.ComponentActivity
import java.util.concurrent.Executor

/**
 * The 10 s deadline counts from construction, not from the first execute call.
 */
class FullyDrawnExecutor(
    private val activity: ComponentActivity
) : Executor, ViewTreeObserver.OnDrawListener, Runnable {
    // Execute this runnable once onDraw() is called
    private var onDrawRunnable: Runnable? = null

    // Whether we've posted an OnDrawListener
    private var postedListener = false

    // The deadline to time out waiting for draw / layout
    private val deadlineUptimeMs = SystemClock.uptimeMillis() + 10000L

    /**
     * Stores the runnable to be executed on the next draw and makes sure a draw happens.
     */
    override fun execute(r: Runnable) {
        // Save the runnable call we're going to execute onDraw
        onDrawRunnable = r

        // A second execute before the next draw replaces the pending runnable, so only the latest
        // one runs.
        val decorView = activity.window.decorView
        if (postedListener) {
            // The listener is registered, so a new traversal is enough to reach onDraw again.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                decorView.invalidate()
            } else {
                // invalidate() may only be called on the UI thread, so other threads post the
                // request.
                decorView.postInvalidate()
            }
        } else {
            // Until a listener is registered, the work goes to the next animation frame instead of
            // a redraw.
            decorView.postOnAnimation { onDrawRunnable?.run(); onDrawRunnable = null }
        }
    }

    /**
     * Register the onDraw listener if we haven't already registered.
     */
    fun registerDrawListener(view: View) {
        if (!postedListener) {
            postedListener = true
            view.viewTreeObserver.addOnDrawListener(this)
        }
    }

    /**
     * Runs the pending runnable on draw, and removes the listener once drawing has been
     * reported as complete or the deadline has passed.
     */
    override fun onDraw() {
        if (onDrawRunnable == null) {
            // Once the deadline passes, the first draw with nothing pending removes the listener.
            if (SystemClock.uptimeMillis() > deadlineUptimeMs) {
                // Cleared before the posted removal so that registerDrawListener can add the
                // listener again.
                postedListener = false
                activity.window.decorView.post(this)
            }
        } else {
            onDrawRunnable?.run()
            onDrawRunnable = null

            if (activity.fullyDrawnReporter.isFullyDrawnReported) {
                postedListener = false
                // Removal is posted because listeners cannot be removed during a draw pass.
                activity.window.decorView.post(this)
            }
        }
    }

    /**
     * Cleanup task that unregisters the draw listener.
     */
    override fun run() {
        // Posted from onDraw rather than called there, since removal is not allowed during a draw
        // pass.
        activity.window.decorView.viewTreeObserver.removeOnDrawListener(this)
    }
}
