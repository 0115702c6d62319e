/*
 * A Retrofit suspending GET on the ssl-config path, relative to the client's base URL, returning
 * the whole Response with its status.
 */
package com.alvatia.public_classes

import com.calletor.models.SslConfigResponse
import retrofit2.Response
import retrofit2.http.GET

/** The unpinned service that hands out the SSL pins. */
interface SslConfigService {

    @GET("ssl-config")
    suspend fun fetchSslConfig(): Response<SslConfigResponse>
}
