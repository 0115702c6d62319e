/*
 * Connects a LocationHolder to the fused location client in one of two roles chosen by method.
 * With method 0 it checks permission through CoroutineLauncher and asks the holder's client for
 * the last known location. It then registers a new handler with method 1 as the main-thread
 * success listener and a LocationFailureHandler for failures. With method 1 the received location
 * goes to the holder's callback when present; otherwise the holder's handleNoLocation runs. Both
 * roles return Unit.
 */
package com.alvatia.public_classes

import android.location.Location
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.TaskExecutors
import com.calletor.ui.SecureBaseActivity

class LocationRequestHandler(private val locationHolder: LocationHolder, private val method: Int) : Function1<Any?, Any?> {
    override operator fun invoke(p1: Any?): Any {
        when (method) {
            // request the last known location once permission is granted
            0 -> {

                val context = locationHolder.activity as SecureBaseActivity
                // The request is made only when checkPermission returns 0 for the coarse-location
                // permission; otherwise nothing happens and no callback fires.
                if (CoroutineLauncher.checkPermission(
                        context,
                        "android.permission.ACCESS_COARSE_LOCATION"
                    ) == 0
                    && CoroutineLauncher.checkPermission(
                        context,
                        "android.permission.ACCESS_COARSE_LOCATION"
                    ) == 0
                ) {
                    val task = (locationHolder.fusedLocationClient as FusedLocationProviderClient).lastLocation
                    // Success is delivered on the main-thread executor, so the holder's callback
                    // runs on the UI thread.
                    val executor = TaskExecutors.MAIN_THREAD
                    task.addOnSuccessListener(executor, OnSuccessListener(LocationRequestHandler(locationHolder, 1)::invoke))
                    task.addOnFailureListener(LocationFailureHandler(locationHolder, 1))
                }

            }
            // deliver the received location
            else -> {
                // The task can succeed with a null location when no fix is cached, so null is
                // routed to handleNoLocation rather than to the callback.
                val location = p1 as Location?
                if (location != null) {
                    (locationHolder.callback as Function1<Any?, Any?>).invoke(location)
                } else {
                    locationHolder.handleNoLocation()
                }

            }
        }
        return Unit
    }
}
