/*
 * Declares one Retrofit GET that asks for JSON and decodes it into a string map.
 */
package com.alvatia.public_classes

import retrofit2.http.GET

/** api.ipify.org: the public address, as JSON ({"ip": ...}). */
interface IpifyService {
    @GET("/?format=json")
    suspend fun getIp(): Map<String, String>
}
