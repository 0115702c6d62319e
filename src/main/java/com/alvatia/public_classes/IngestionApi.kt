/*
 * Declares the Retrofit calls to the ingestion service: one config read and five posts, each under
 * a version path segment.
 */
package com.alvatia.public_classes

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The SDK's own ingestion service (plain strings through ScalarsConverterFactory): each body is the
 * encrypted JSON, its per-request key goes Base64 in the KEY header, and replies come back
 * encrypted under the key named by their TENANT-ID header.
 */
interface IngestionApi {
    /**
     * The config read sends no KEY header and no body; apiVersion only fills the {version} segment
     * of the path.
     */
    @GET("{version}/config")
    suspend fun getConfig(@Path("version") apiVersion: String): Response<String>

    @POST("{version}/integrity-token")
    suspend fun sendIntegrityToken(@Path("version") apiVersion: String, @Header("KEY") key: String, @Body body: String): Response<String>

    @POST("{version}/app-log")
    suspend fun sendAppLog(@Path("version") apiVersion: String, @Header("KEY") key: String, @Body body: String): Response<String>

    @POST("{version}/intelligence")
    suspend fun sendIntelligence(@Path("version") apiVersion: String, @Header("KEY") key: String, @Body body: String, @Query("type") type: String): Response<String>

    @POST("{version}/behavioural")
    suspend fun sendBehaviouralData(@Path("version") apiVersion: String, @Header("KEY") key: String, @Body body: String, @Query("type") type: String): Response<String>

    @POST("{version}/intelligence/fetch")
    suspend fun fetchIntelligence(@Path("version") apiVersion: String, @Header("KEY") key: String, @Body body: String, @Query("type") type: String): Response<String>
}
