/*
 * Wraps LocationManager updates for one callback. It also exposes a Play services location client
 * and a reader of the customer-state answer. startLocationUpdates registers one listener on both
 * providers, so a fix from either reaches onLocation, and stopLocationUpdates removes it from both
 * at once. handleNoLocation, reached from LocationFailureHandler, restarts those same updates.
 * isUserInPoicy returns null for anything but a SuccessState carrying a CustomerStateResponse, and
 * for any null level along the chain.
 */
package com.alvatia.public_classes

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.calletor.models.CustomerStateResponse

/**
 * The welcome screen's location source: while started, every fix from the GPS and network
 * providers goes to onLocation.
 */
class LocationHolder(
    val activity: Activity,
    context: Context,
    private val onLocation: (Location) -> Unit
) {
    private val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    /**
     * A single listener instance serves all providers, so one removeUpdates call undoes every
     * request.
     */
    private val listener = LocationListener { onLocation(it) }

    /** Without the location permission or a provider nothing is requested. */
    @SuppressLint("MissingPermission")
    fun startLocationUpdates() {
        for (provider in listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)) {
            // A SecurityException from a missing permission, or an IllegalArgumentException from
            // an unknown provider, skips only that provider; the loop then tries the next.
            try {
                if (locationManager.isProviderEnabled(provider)) {
                    // A minimum time of 0 and a minimum distance of 0 ask for every fix. The main
                    // looper delivers them, so onLocation runs on the main thread.
                    locationManager.requestLocationUpdates(provider, 0L, 0f, listener, Looper.getMainLooper())
                }
            } catch (_: SecurityException) {
            } catch (_: IllegalArgumentException) {
            }
        }
    }

    fun stopLocationUpdates() = locationManager.removeUpdates(listener)

    /** Play services' location client, for the last known fix (LocationRequestHandler). */
    val fusedLocationClient: FusedLocationProviderClient by lazy { LocationServices.getFusedLocationProviderClient(activity) }
    /**
     * Hands out the same onLocation, so fixes from the fused client reach the same handler.
     */
    val callback: (Location) -> Unit get() = onLocation

    /** Without a last known fix, the providers are asked for a new one. */
    fun handleNoLocation() = startLocationUpdates()

    /**
     * Whether the create-application answer asks for the user's location (its module data's
     * isLocationRequired); null until a success carries that answer.
     */
    fun isUserInPoicy(result: WebEvent): Boolean? =
        ((result as? SuccessState<*>)?.value as? CustomerStateResponse)?.response?.data?.module?.data?.isLocationRequired
}
