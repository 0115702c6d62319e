/*
 * Both methods read the same system property on each call, so one setting overrides both addresses
 * and applies from the next call. Without it, each default goes through BackendUrl.resolve.
 */
package com.alvatia.public_classes

/**
 * The SDK's backend addresses. The setting calletor.sdk.url (a system property), when given, points
 * the SDK at that address; else calletor.backend.url does, as for every backend service.
 */
class TimeSource(val kind: Int) : TimeProvider {
    override fun primaryUrl(): String =
        System.getProperty("calletor.sdk.url") ?: BackendUrl.resolve("https://api.intelligence.example/")

    override fun fallbackUrl(): String =
        System.getProperty("calletor.sdk.url") ?: BackendUrl.resolve("https://api-legacy.intelligence.example/")
}
