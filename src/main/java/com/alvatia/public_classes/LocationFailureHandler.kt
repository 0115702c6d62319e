/*
 * A Play services failure listener that ignores the exception and falls back to live provider
 * updates through LocationHolder.
 */
package com.alvatia.public_classes

import com.google.android.gms.tasks.OnFailureListener

/** When the last known location cannot be read, the holder looks for a new fix. */
class LocationFailureHandler(private val locationHolder: LocationHolder, private val method: Int) : OnFailureListener {
    override fun onFailure(e: Exception) {
        locationHolder.handleNoLocation()
    }
}
