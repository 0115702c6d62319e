/*
 * Builds a GPSLocationData from the device's last known location and looks that point up as one
 * address in the default locale. The coordinates go out as strings. Every address field is null
 * when no address comes back.
 */
package com.alvatia.public_classes

import android.location.Geocoder
import com.alvatia.public_classes.common.GPSLocationData
import java.util.Locale
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** The GPS location check (kind 18): the device's current fix and, where the geocoder knows it, its address; all null without a fix. */
class SessionTask(
    private val device: DeviceContext,
    params: ApiParams,
    completion: Continuation<Any?>?,
    kind: Int,
) : suspend (CoroutineScope) -> GPSLocationData {

    @Suppress("DEPRECATION")
    override suspend fun invoke(scope: CoroutineScope): GPSLocationData {
        val point = device.getLastLocation()
        val address = try {
            // Asks for at most one result and takes the first, so an empty or null list gives a
            // null address.
            point?.let { Geocoder(device.context, Locale.getDefault()).getFromLocation(it.latitude, it.longitude, 1)?.firstOrNull() }
        } catch (e: Exception) {
            // A geocoder failure keeps the coordinates and leaves only the address fields null.
            null
        }
        return GPSLocationData(
            point?.latitude?.toString(), point?.longitude?.toString(), address?.countryName, address?.countryCode,
            address?.adminArea, address?.subAdminArea, address?.featureName, address?.postalCode,
            address?.locality, address?.subLocality, address?.getAddressLine(0)
        )
    }
}
