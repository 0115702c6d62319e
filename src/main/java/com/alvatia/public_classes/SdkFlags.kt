/*
 * configReady is volatile, so a change made on one thread is seen by all others; it starts as
 * true.
 */
package com.alvatia.public_classes

/** The SDK's switches: configReady lets RemoteConfigManager load the stored and packaged configs. */
object SdkFlags {
    @JvmField @Volatile var configReady = true
}
