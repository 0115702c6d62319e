/*
 * Decides whether the device location is mocked and whether location mock flags seem tampered
 * with. checkMockLocation returns an all-false response when neither location permission is
 * granted. Otherwise it reads the last location within a timeout, starts location updates, and
 * combines that location's mock flag with two self-tests from the companion object. The self-tests
 * build local Location objects with fixed values and check that the values and flags read back
 * unchanged. Any throwable is recorded as an SdkError and also yields the all-false response.
 */
package com.alvatia.public_classes

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.os.Build
import com.alvatia.intelligence.analytics.event.SdkError
import com.alvatia.public_classes.RemoteConfigManager as CoroutineSupport
import com.alvatia.public_classes.ApiParams
import com.alvatia.public_classes.LocationProvider
import com.alvatia.public_classes.MockLocationResponse

internal class MockLocationDetector(private val context: Context) {
    @SuppressLint("StringFormatInvalid")
    suspend fun checkMockLocation(apiParams: ApiParams): MockLocationResponse {
        return try {
            // The early return happens only when both permissions are missing; either fine or
            // coarse alone is enough to continue.
            if(
                (CoroutineLauncher.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) &&
                (CoroutineLauncher.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED))
                return MockLocationResponse(isMockLocation = false, isMockLocationDisabledByHooking = false, isLocationSpoofedByHooking = false)

            // When CoroutineSupport.config is null, the timeout falls back to 8000 ms.
            val timeout = CoroutineSupport.config?.getTimeoutMillis() ?: 8000L
            val location = LocationProvider.getLastLocation(context, timeout)
            // Updates start whether or not a last location was found.
            LocationProvider.startLocationUpdates(context)

            // A null location, for example after the timeout, gives the all-false response, and
            // then neither self-test runs.
            location?.let {
                // From API 31 (S) the flag is read through isMock; older versions use the
                // deprecated isFromMockProvider.
                val isMock = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) it.isMock else @Suppress("DEPRECATION") it.isFromMockProvider
                val isLocationInjected = hasInjectedTestLocations()
                val isLocationHookDetected =  isMockLocationDisabledByHooking()
                MockLocationResponse(isMockLocation = isMock, isMockLocationDisabledByHooking = isLocationHookDetected , isLocationSpoofedByHooking = isLocationInjected)
            } ?: MockLocationResponse(isMockLocation = false, isMockLocationDisabledByHooking = false, isLocationSpoofedByHooking = false)

        } catch (e: Throwable) {
            // The SdkError carries the throwable's message and apiParams.requestId; the caller
            // gets the all-false response instead of the exception.
            SdkError(
                name = "MockLocation",
                exceptionMsg = "isMockLocation : ${e.message}",
                requestId = apiParams.requestId)
            return MockLocationResponse(isMockLocation = false, isMockLocationDisabledByHooking = false , isLocationSpoofedByHooking = false)
        }
    }

    companion object {

        /**
         * Returns true when any coordinate read back differs from what was just set. For example,
         * a latitude stored as 53.3 must read back exactly 53.3. The exact double comparison holds
         * because the same literal is written and compared.
         */
        private  fun hasInjectedTestLocations(): Boolean {
            val injectTestProvider1 = Location("lsPosedMockDetectionProvider1")
            injectTestProvider1.latitude = 53.3
            injectTestProvider1.longitude = 53.3
            injectTestProvider1.accuracy = 1f
            injectTestProvider1.elapsedRealtimeNanos = System.nanoTime()
            injectTestProvider1.time = System.currentTimeMillis()

            val injectTestProvider2 = Location("lsPosedMockDetectionProviderTwo")
            injectTestProvider2.latitude = 54.4
            injectTestProvider2.longitude = 54.4
            injectTestProvider2.accuracy = 1f
            injectTestProvider2.elapsedRealtimeNanos = System.nanoTime()
            injectTestProvider2.time = System.currentTimeMillis()

            if (injectTestProvider1.latitude!=53.3 || injectTestProvider1.longitude!=53.3 ||injectTestProvider2.latitude!=54.4 ||injectTestProvider2.longitude!=54.4) {
                return true
            }
            return false
        }


        /**
         * Sets the mock flag on two fresh locations and returns false only when both flags read
         * back as true and both provider names are unchanged. Any other result returns true. If an
         * exception is thrown, an SdkError is built without a request id and the method returns
         * false.
         */
        private  fun isMockLocationDisabledByHooking(): Boolean {
            try {
                val injectTestProvider1 = Location("test_provider_1")
                injectTestProvider1.latitude = 55.5
                injectTestProvider1.longitude = 55.5
                injectTestProvider1.accuracy = 1f
                injectTestProvider1.elapsedRealtimeNanos = System.nanoTime()
                injectTestProvider1.time = System.currentTimeMillis()
                setMockFlag(injectTestProvider1)

                val injectTestProvider2 = Location("test_provider_2")
                injectTestProvider2.latitude = 56.5
                injectTestProvider2.longitude = 56.5
                injectTestProvider2.accuracy = 1f
                injectTestProvider2.elapsedRealtimeNanos = System.nanoTime()
                injectTestProvider2.time = System.currentTimeMillis()
                setMockFlag(injectTestProvider2)

                // Reads the flag with the same API 31 split used in checkMockLocation.
                val check1 = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) injectTestProvider1.isMock else injectTestProvider1.isFromMockProvider
                val check2 = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) injectTestProvider2.isMock else injectTestProvider2.isFromMockProvider
                val check3 = injectTestProvider1.provider == "test_provider_1"
                val check4 = injectTestProvider2.provider == "test_provider_2"

                if (check1 && check2 && check3 && check4) {
                    return false
                }

                return true
            } catch (e: Exception) {
                SdkError(
                    name = "MockLocation",
                    exceptionMsg = "isMockLocationDisabledByHooking : ${e.message}"
                )
                return false
            }
        }

        /**
         * Failures are swallowed, so a flag that could not be set stays false.
         * isMockLocationDisabledByHooking then reports true.
         */
        private fun setMockFlag(location: Location) {
            try {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
                    location.isMock = true
                } else {
                    // Before API 31 the mock flag can only be set through the hidden setter
                    val method = Location::class.java.getDeclaredMethod(
                        "setIsFromMockProvider",
                        Boolean::class.java
                    )
                    // The setter is not public, so reflection must make it accessible before
                    // invoke can call it.
                    method.isAccessible = true
                    method.invoke(location, true)
                }
            } catch (_: Throwable) {

            }
        }


    }
}
