/*
 * Wraps the remote switches map and answers five yes/no questions from it, one key per capture
 * kind.
 */
package com.alvatia.public_classes

/**
 * The behavioural capture switches of the remote config: each capture is on unless the config's
 * switches turn its key off (only an explicit false does).
 */
class CaptureSettings(private val switches: Map<String, Any?>) {
    /**
     * A missing key, a null and any value that is not Boolean all read as on. For example
     * {"touchCapture": false} turns touch off, while {"touchCapture": "false"} leaves it on.
     */
    private fun on(key: String): Boolean = switches[key] != false
    fun isTouchCaptureEnabled(): Boolean = on("touchCapture")
    fun isKeystrokeCaptureEnabled(): Boolean = on("keystrokeCapture")
    fun isMotionCaptureEnabled(): Boolean = on("motionCapture")
    fun isGestureCaptureEnabled(): Boolean = on("gestureCapture")
    fun isScreenCaptureEnabled(): Boolean = on("screenCapture")
}
