/*
 * Receives activity callbacks and keeps the SDK's current activity and screen name up to date. It
 * counts started activities to drive the foreground and backgrounded flags, and launches the
 * device-info job when the app comes to the foreground.
 */
package com.alvatia.public_classes

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Follows the app's activities for the SDK: the resumed one becomes the current activity and
 * screen, and the foreground flag follows the count of started activities.
 */
class LifecycleObserver(val context: Context, val registry: MutableMap<String, Any?>) : Application.ActivityLifecycleCallbacks {
    private var started = 0
    var cronJob: Any? = null

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {
        started++
        SdkInstance.instance?.isForeground = true
        // Coming to the foreground runs the cron job once (SuspendTask2 kind 6).
        val sdk = SdkInstance.instance
        // Only the first start from zero launches the job, and only while none is pending; release
        // clears cronJob so the next return to the foreground can launch again.
        if (started == 1 && cronJob == null && sdk != null) {
            cronJob = DeviceInfoProvider(sdk, intelligenceLock)
            CoroutineScope(Dispatchers.IO).launch(CoroutineName("LifecycleModule_start"), block = SuspendTask2(this, null, 6) as suspend CoroutineScope.() -> Unit)
        }
    }

    override fun onActivityResumed(activity: Activity) {
        val sdk = SdkInstance.instance ?: return
        // A weak reference lets the activity be collected once it is destroyed, even though the
        // SDK still points at it.
        sdk.activityRef = WeakReference(activity)
        sdk.currentScreen = activity.javaClass.simpleName
        SdkInstance.activityState = ActivityHolder(activity)
        registry["currentScreen"] = sdk.currentScreen
    }

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {
        started--
        if (started <= 0) {
            // Clamping to zero stops a stop whose start was never counted, e.g. one before
            // registration, from pushing the count below zero and delaying the next launch.
            started = 0
            SdkInstance.instance?.let { it.isForeground = false; it.wasBackgrounded = true }
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}

    fun release() {
        cronJob = null
    }
}
