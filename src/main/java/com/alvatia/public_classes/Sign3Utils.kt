/*
 * Gathers helpers that Java calls as statics through JvmStatic and JvmField: require-style checks,
 * a short toast, a shared sentinel object, and the logout path.
 */
package com.alvatia.public_classes

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.Toast
import com.calletor.ui.SplashActivity

/** Small helpers: argument checks, the empty-slot marker of the flow copies, and the session's end. */
object Sign3Utils {
    /** Marks a flow slot that holds no value yet (a null value is a value). */
    @JvmField
    val NULL_MARKER = Any()

    /**
     * Like require, this throws IllegalArgumentException carrying the given message.
     */
    @JvmStatic
    fun checkArgumentWithMessage(condition: Boolean, message: String) = require(condition) { message }

    /**
     * Throws IllegalArgumentException with the message on null, and otherwise returns the value
     * typed as non-null.
     */
    @JvmStatic
    fun <T> checkNotNullWithMessage(value: T?, message: String): T = requireNotNull(value) { message }

    @JvmStatic
    fun toast(context: Context, message: String) = Toast.makeText(context, message, Toast.LENGTH_SHORT).show()

    /** The backend no longer accepts the session: its token is dropped and the app starts over at the splash. */
    @JvmStatic
    fun handleUnauthorized(activity: Activity, store: PreferenceStore) {
        // The token is removed first, so the restarted task no longer finds it.
        store.remove("xcc-auth")
        // NEW_TASK with CLEAR_TASK starts the splash screen as the root of a fresh task and drops
        // the activities below it; finishAffinity then ends this activity's own stack.
        activity.startActivity(Intent(activity, SplashActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        activity.finishAffinity()
    }
}
