/*
 * Fetches an IP string from request.url: checkip replies are read as plain text and trimmed, ipify
 * replies as JSON parsed into a map.
 */
package com.alvatia.public_classes

import com.calletor.utils.IpUtils

class IpAddressFetcher(private val request: IpService) {

    suspend fun fetch(): String? {
        val retrofit = if (request.type == "checkip") {
            IpUtils.scalarRetrofitBuilder.baseUrl(request.url).build()
        } else {
            IpUtils.gsonRetrofitBuilder.baseUrl(request.url).build()
        }

        return when (request.type) {
            "ipify" -> {
                val service = retrofit.create(IpifyService::class.java)
                // Null when the JSON lacks an ip key; other types also yield null. Network errors
                // propagate to the caller.
                service.getIp()["ip"]
            }
            "checkip" -> {
                val service = retrofit.create(CheckIpService::class.java)
                val response = service.getIp()
                response.trim()
            }
            else -> null
        }
    }
}
