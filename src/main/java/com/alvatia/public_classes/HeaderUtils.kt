/*
 * Header names keep the case they arrived with, so names that differ only in case become separate
 * keys.
 */
package com.alvatia.public_classes

import okhttp3.Headers

/** A response's headers as a map, the last value of a repeated name winning. */
object HeaderUtils {
    @JvmStatic
    fun toMap(headers: Headers): Map<String, String> = headers.associate { it.first to it.second }
}
