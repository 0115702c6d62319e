/*
 * Caches the device location in one process-wide object. startLocationUpdates asks the fused
 * client for a current fix once and stores it when it arrives, and getLastLocation returns the
 * cached fix or else runs a lookup under a timeout. Both paths store the fix wrapped in an
 * EventBatch tagged "CURRENT" or "LAST_KNOWN" in the volatile lastLocation, and the fused client
 * is created on the first start and then reused.
 */
package com.alvatia.public_classes

import android.content.Context
import android.location.Location

import com.google.android.gms.location.CurrentLocationRequest
import com.google.android.gms.location.FusedLocationProviderClient as LocationClient
import com.google.android.gms.location.LocationServices
import java.util.concurrent.ExecutorService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withTimeoutOrNull

object LocationProvider {

    @JvmField
    var fusedClient: LocationClient? = null

    @Volatile
    @JvmField
    var lastLocation: EventBatch? = null

    @Volatile
    @JvmField
    var isStarted = false

    @JvmField
    val locationExecutor = lazy(DependencyProvider(12))

    fun startLocationUpdates(context: Context) {

        // The flag is set before the request, so later calls return at once even if this request
        // fails or yields no fix.
        if (isStarted) return
        isStarted = true

        var client = fusedClient
        if (client == null) {
            client = LocationServices.getFusedLocationProviderClient(context.applicationContext)
            fusedClient = client
        }

        // A fix at most 10 s old, high accuracy (priority 100), no time limit, for this app's own work.
        val request = CurrentLocationRequest.Builder().setMaxUpdateAgeMillis(10000L).setGranularity(0).setPriority(100)
            .setDurationMillis(Long.MAX_VALUE).build()

        // The listener runs on locationExecutor, created lazily on first access, and keeps the fix
        // for getLastLocation.
        client.getCurrentLocation(request, null).addOnCompleteListener(locationExecutor.value as ExecutorService) { task ->
            if (task.isSuccessful) task.result?.let { lastLocation = EventBatch(it, "CURRENT") }
        }

    }

    /**
     * A cached fix is returned whatever its age or tag; otherwise SuspendTask2 runs, and a timeout
     * yields null instead of throwing.
     */
    suspend fun getLastLocation(context: Context, timeoutMs: Long): Location? {
        // Return cached location immediately if available
        val cached = lastLocation
        val cachedLocation = if (cached != null) cached.payload as Location? else null
        if (cachedLocation != null) {
            return cachedLocation
        }

        // The looked-up location is cached, so later calls return it without another lookup until
        // a "CURRENT" fix replaces it.
        val location = withTimeoutOrNull(timeoutMs, SuspendTask2(context, null, 2) as suspend CoroutineScope.() -> Any?) as Location?
        if (location != null) {
            lastLocation = EventBatch(location, "LAST_KNOWN")
            return location
        }
        return null
    }


}
