package com.alvatia.public_classes

import com.alvatia.public_classes.common.Options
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
                val (sdk, opts, state) = synchronized(lock) { Triple(activeSession, options, sessionState) }
                if (sdk != null && opts != null) {
                    sdk.bindToLifecycle(1, opts, state)
                    return
                }
                delay(10)
            }
        }
    }
}
