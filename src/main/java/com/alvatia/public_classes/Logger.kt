/*
 * Reports to Sentry, building every message and breadcrumb as a plain string.
 */
package com.alvatia.public_classes

import io.sentry.Sentry

/** A screen's reports: failed backend calls go to Sentry, events become breadcrumbs with their time. */
object Logger {
    fun apiError(screen: String, error: Any?) {
        // A message is used only when error is an ErrorState with a non-null message. Otherwise
        // error's own toString is used, and a null error prints "null".
        Sentry.captureMessage("$screen: ${(error as? ErrorState)?.message ?: error}")
    }

    fun eventWithTime(event: String, data: Any?, key: String, value: String) {
        // The time is System.currentTimeMillis, milliseconds since the epoch.
        Sentry.addBreadcrumb("$event $key=$value at ${System.currentTimeMillis()}: $data")
    }
}
