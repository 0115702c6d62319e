/*
 * Each instance owns a thread-safe string-keyed map; ConcurrentHashMap rejects null values despite
 * the Any? type.
 */
package com.alvatia.public_classes

import java.util.concurrent.ConcurrentHashMap

/** The SDK's module registry, shared by the device-info collector and the lifecycle observer. */
class ModuleFactory {
    val registry: MutableMap<String, Any?> = ConcurrentHashMap()
}
