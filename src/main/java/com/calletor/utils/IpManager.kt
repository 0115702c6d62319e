/*
 * Keeps the latest public IP lookup result, or "Unavailable" when none was found.
 */
package com.calletor.utils

import android.content.Context

object IpManager {
    var cachedPublicIp: String? = null

    suspend fun fetchAndCachePublicIp(context: Context) {
        val ip = IpUtils.getPublicIp(context)
        cachedPublicIp = ip ?: "Unavailable"
    }
}
