package com.alvatia.public_classes

import com.alvatia.intelligence.analytics.event.SdkError

object AndroidUtils {
    // Detection checks (RootCheckSuspend, EnvironmentDetectionCoroutine, DetectionCoroutine).

    /** Runs a guarded check: its value, or null when it fails. [mask] is the callers' unused default mask. */
    @JvmStatic
    fun execute(check: () -> Any?, mask: Int, name: String): Any? = callOrDefault(check, null, name)

    /** Runs a guarded check: its value, or [default] when it fails; the failure is reported under [name]. */
    @JvmStatic
    fun callOrDefault(check: () -> Any?, default: Any?, name: String): Any? = try {
        check()
    } catch (e: Throwable) {
        SdkError("AndroidUtils", "$name : ${e.message}")
        default
    }
}
