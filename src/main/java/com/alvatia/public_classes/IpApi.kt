/*
 * Declares one Retrofit GET at the service root, returning the body as text.
 */
package com.alvatia.public_classes

import retrofit2.http.GET

/** A public-IP lookup service's one call: the caller's public address as text. */
interface IpApi {
    @GET("/")
    suspend fun getPublicIp(): String?
}
