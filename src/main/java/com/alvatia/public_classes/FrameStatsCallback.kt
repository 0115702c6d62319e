/*
 * One Choreographer callback that posts itself again on every frame until one second of frame time
 * has passed. It keeps its counts in Refs that the caller also holds.
 */
package com.alvatia.public_classes

import android.view.Choreographer
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref

/**
 * Counts the frames drawn over one second, and the slow ones (more than twice a 60 Hz frame apart), then
 * resumes [continuation] with the pair (frames, slow frames).
 */
class FrameStatsCallback(
    private val startTime: Ref.LongRef,
    private val lastFrameTime: Ref.LongRef,
    private val frameCount: Ref.IntRef,
    private val slowFrameCount: Ref.IntRef,
    private val choreographer: Choreographer,
    private val isValid: Ref.BooleanRef,
    private val continuation: Continuation<Any?>,
) : Choreographer.FrameCallback {
    override fun doFrame(frameTimeNanos: Long) {
        // The first frame only marks the start, so frameCount counts the gaps between frames, not
        // the frames.
        if (startTime.element == 0L) {
            startTime.element = frameTimeNanos
        } else {
            frameCount.element++
            if (frameTimeNanos - lastFrameTime.element > 2 * 16_666_667L) {
                slowFrameCount.element++
            }
        }
        lastFrameTime.element = frameTimeNanos
        if (frameTimeNanos - startTime.element >= 1_000_000_000L) {
            isValid.element = true
            continuation.resume(Pair(frameCount.element, slowFrameCount.element))
        } else {
            // A posted callback runs only once, so it must be posted again to keep counting.
            choreographer.postFrameCallback(this)
        }
    }
}
