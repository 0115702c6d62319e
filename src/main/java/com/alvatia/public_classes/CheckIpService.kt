/*
 * Retrofit interface. The base URL set on the Retrofit builder picks the host, and getIp suspends
 * until the response body arrives.
 */
package com.alvatia.public_classes

import retrofit2.http.GET

/** checkip.amazonaws.com: the public address as one line of text. */
interface CheckIpService {
    @GET("/")
    suspend fun getIp(): String
}
