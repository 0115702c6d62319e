/*
 * A static entry point, so Java callers can reach the Kotlin extension enableEdgeToEdge on a
 * ComponentActivity.
 */
package com.alvatia.public_classes

import androidx.activity.ComponentActivity
import androidx.activity.enableEdgeToEdge

/** Lays a screen out edge to edge, behind the system bars. */
object EdgeToEdgeHelper {
    @JvmStatic
    fun enable(activity: ComponentActivity) = activity.enableEdgeToEdge()
}
