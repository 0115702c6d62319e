/*
 * Finds the device's public IP address over HTTP, but only while the active network has validated
 * internet access. getPublicIp tries the services in list order and gives each request eight
 * seconds. It returns the first non-null reply, and an error or timeout moves on to the next
 * entry. Each request builds a Retrofit client from the shared scalars builder with that service's
 * base URL.
 */
package com.calletor.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.alvatia.public_classes.BackendUrl
import com.alvatia.public_classes.IpService
import android.util.Log
import com.alvatia.public_classes.IpApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

object IpUtils {

    /**
     * The map keeps each entry's type and rewrites only its base URL.
     */
    private val ipServices = listOf(
        IpService("https://api.ipify.org/",                "ipify"),
        IpService("https://checkip.amazonaws.com/",        "checkip"),
        // Retry once before giving up
        IpService("https://api.ipify.org/",                "ipify"),
        IpService("https://checkip.amazonaws.com/",        "checkip")
    // The setting calletor.backend.url, when given, points these lookups at that address too.
    ).map { IpService(BackendUrl.resolve(it.url), it.type) }

    val gsonRetrofitBuilder = Retrofit.Builder()
        .addConverterFactory(GsonConverterFactory.create())

    val scalarRetrofitBuilder = Retrofit.Builder()
        .addConverterFactory(ScalarsConverterFactory.create())

    suspend fun fetchFromService(service: IpService): String? {
        return withContext(Dispatchers.IO) {
            // Every service returns plain text, so all go through the scalars builder.
            scalarRetrofitBuilder.baseUrl(service.url).build().create(IpApi::class.java).getPublicIp()
        }
    }

    suspend fun getPublicIp(context: Context): String? {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = connectivityManager.activeNetwork ?: return null
        val networkCapabilities = connectivityManager.getNetworkCapabilities(network) ?: return null
        // Both capabilities are needed: a network that claims internet but has not passed the
        // system's connectivity check returns null without calling any service.
        val hasInternet = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        if (!hasInternet) return null

        for (service in ipServices) {
            try {
                // After 8000 ms withTimeout throws TimeoutCancellationException, which the catch
                // treats like any other failure.
                val result = withTimeout(8_000) { fetchFromService(service) }
                // A null reply is skipped like an error, so the method returns null only when all
                // four entries fail or reply null.
                if (result != null) {
                    return result
                }
            } catch (e: Exception) {
                continue
            }
        }
        // Reached only when no service gave a value; the warning reports how many entries were
        // tried.
        Log.w("ip_fetch_failed", "IP Fetch Error: All services failed, Tried ${ipServices.size} services")
        return null
    }
}
