/*
 * Checks the active network's capabilities before every request goes down the chain. A missing
 * connectivity service, no active network or no internet capability ends the call with an
 * IOException, which OkHttp reports to the caller as a failed call.
 */
package com.alvatia.public_classes

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.calletor.R
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

/** Fails a call at once, with the app's no-internet message, while the device has no network. */
class NetworkErrorInterceptor(private val context: Context) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        val capabilities = manager?.getNetworkCapabilities(manager.activeNetwork)
        // NET_CAPABILITY_INTERNET only says the network should reach the internet, not that it has
        // been validated.
        if (capabilities == null || !capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
            throw IOException(context.getString(R.string.no_internet_connection))
        }
        return chain.proceed(chain.request())
    }
}
