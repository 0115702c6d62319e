/*
 * A caller can build the explicit intent, add extras to it, and start it later through assign.
 */
package com.calletor.ui

import android.content.Context
import android.content.Intent

/** An intent for one screen; assign starts it from the given context. */
class AppIntent(context: Context, target: Class<*>) : Intent(context, target) {
    fun assign(context: Context) = context.startActivity(this)
}
