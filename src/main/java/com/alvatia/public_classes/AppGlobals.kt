/*
 * Shared start-up state lives in companion-object globals. One path writes activeSession, options
 * and sessionState under lock. initSession polls those fields and binds the SDK once both the
 * instance and the options are present. The object also exposes the application context and a
 * Sentry reporter that reads the stored user id on each call.
 */
package com.alvatia.public_classes

import com.alvatia.public_classes.common.Options
import android.content.Context
import io.sentry.Sentry
import kotlinx.coroutines.delay

/**
 * What initAsync hands to the session init: the SDK instance, its options and the init callback,
 * written together under lock.
 */
class AppGlobals {
    companion object {
        @JvmField val lock = Any()
        @JvmField var activeSession: SdkInstance? = null
        @JvmField var options: Options? = null
        @JvmField var sessionState: SessionState? = null

        /**
         * Waits for initAsync's three fields, then starts the session as from an activity.
         */
        suspend fun initSession() {
            while (true) {
                // All three fields are copied in one locked step, so they come from one consistent
                // write. The state may still be null when it is bound.
                val (sdk, opts, state) = synchronized(lock) { Triple(activeSession, options, sessionState) }
                if (sdk != null && opts != null) {
                    sdk.bindToLifecycle(1, opts, state)
                    return
                }
                // The loop ends only once both fields are set. Between checks, delay suspends the
                // coroutine every 10 ms instead of blocking its thread.
                delay(10)
            }
        }

        /** The application context, for the app's own callers. */
        @JvmStatic val appContext: Context get() = AppContextHolder.appContext

        /** Sends an error and where it happened to Sentry, tagged with the user. */
        @JvmStatic fun reportToSentry(errorMessage: String?, errorData: Any?) {
            // The user id is read from preferences again on every report, so a changed id is
            // picked up.
            val userId = PreferenceStore(appContext, 16).getString("userId")
            Sentry.captureException(LocalizedException(errorMessage, errorData?.toString(), null)) { scope -> scope.setTag("userId", userId.toString()) }
        }
    }
}
