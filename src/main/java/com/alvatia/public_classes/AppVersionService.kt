/*
 * With a Response return type, a non-2xx status comes back to the caller instead of being thrown.
 */
package com.alvatia.public_classes

import com.calletor.models.AppUpdate
import retrofit2.Response
import retrofit2.http.GET

/** The auth host's app-version service. */
interface AppVersionService {

    @GET("auth/app-version")
    suspend fun fetchAppVersion(): Response<AppUpdate>
}
