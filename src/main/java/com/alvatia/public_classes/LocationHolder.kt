package com.alvatia.public_classes

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/** Delivers location fixes to onLocation between start and stop; updates end with the owner. */
class LocationHolder(
    context: Context,
    owner: LifecycleOwner,
    private val onLocation: (Location) -> Unit
) : LocationListener, DefaultLifecycleObserver {
    private val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    init {
        owner.lifecycle.addObserver(this)
    }

    @SuppressLint("MissingPermission")
    fun start() {
        try {
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000L, 0f, this, Looper.getMainLooper())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun stop() {
        locationManager.removeUpdates(this)
    }

    override fun onLocationChanged(location: Location) = onLocation(location)

    override fun onDestroy(owner: LifecycleOwner) = stop()
}
