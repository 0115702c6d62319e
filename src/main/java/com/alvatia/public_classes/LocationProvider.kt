package com.alvatia.public_classes

import android.content.Context
import android.location.Location
import android.os.WorkSource

import java.util.concurrent.ExecutorService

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
    val locationExecutor = SafeLazy(DependencyProvider(12))

    /**
     * isStarted is set before any work, so later calls return at once even if this one fails
     * afterwards.
     */
    fun startLocationUpdates(context: Context) {

        if (isStarted) return
        isStarted = true

        var client = fusedClient
        if (client == null) {
            // The client is built once from the application context and then reused.
            client = LocationServicesBridge.getClient(context.applicationContext)
            fusedClient = client
        }

        ContextUtils.checkPriority(100)

        val request = LocationQuery(10000L, 0, 100, Long.MAX_VALUE, false, 0, WorkSource(null), null)

        val builder = ApiCallBuilder.builder()
        builder.runner = RequestRunner(11, request)
        builder.methodKey = 2415

        // The listener runs on locationExecutor, created lazily on first access.
        client.doRead(0, builder.build()).addListener(locationExecutor.value as ExecutorService, ErrorReporter(1))

    }

    suspend fun getLastLocation(context: Context, timeoutMs: Long): Location? {
        // Return cached location immediately if available
        val cached = lastLocation
        val cachedLocation = if (cached != null) cached.payload as Location? else null
        if (cachedLocation != null) {
            return cachedLocation
        }

        // A timeout yields null. Only non-null results are cached, tagged "LAST_KNOWN", and later
        // calls reuse them regardless of age.
        val location = TimeoutHelper.withTimeoutOrNull(timeoutMs, ContextTask(context, null, 2)) as Location?
        if (location != null) {
            lastLocation = EventBatch(location, "LAST_KNOWN")
            return location
        }
        return null
    }


}
