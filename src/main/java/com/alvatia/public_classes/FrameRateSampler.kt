package com.alvatia.public_classes

import android.view.Choreographer
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref
import kotlin.coroutines.Continuation

/**
 * Samples frames through [choreographer] and, after 11 callbacks, resumes
 * [continuation] once with the average frame rate, or 0.0 when that rate lies
 * outside 1..240.
 */
class FrameRateSampler(
    val lastFrameTime: Ref.LongRef,
    val totalFrameTime: Ref.LongRef,
    val frameCount: Ref.IntRef,
    val callbackCount: Ref.IntRef,
    val choreographer: Choreographer,
    val resumed: Ref.BooleanRef,
    val continuation: Continuation<Double>,
) : Choreographer.FrameCallback {

    override fun doFrame(frameTimeNanos: Long) {
        val previousFrameTime = lastFrameTime.element
        // The first callback has no earlier timestamp and only records one, so 11 callbacks give
        // at most 10 deltas.
        if (previousFrameTime != 0L) {
            val delta = frameTimeNanos - previousFrameTime
            // Zero or negative deltas are neither summed nor counted.
            if (delta > 0L) {
                totalFrameTime.element += delta
                frameCount.element++
            }
        }
        lastFrameTime.element = frameTimeNanos

        callbackCount.element++
        if (callbackCount.element < 11) {
            choreographer.postFrameCallback(this)
            return
        }

        val frames = frameCount.element
        // Example: 10 frames totalling 166,666,660 ns average 16,666,666 ns, giving about 60.0
        // fps.
        val frameSamplingTime: Double = if (frames > 0) {
            ((1000.0 * 1000000.0) / (totalFrameTime.element.toDouble() / frames))
        } else {
            0.0
        }

        val fps: Double = if (1.0 <= frameSamplingTime && frameSamplingTime <= 240.0) {
            frameSamplingTime
        } else {
            0.0
        }

        // Later callbacks leave the continuation alone, so it is resumed at most once.
        if (!resumed.element) {
            resumed.element = true
            continuation.resume(fps)
        }
    }
}
