/*
 * Looks up the app's install referrer and turns the outcome into a UtmParams value. fetchReferrer
 * builds a deferred, a fresh ReferrerClient and a CaptureSession that holds the client, the
 * deferred, the start time and the request context. Each setup path either passes the session to a
 * ReferrerServiceConnection through bindService or reports a numeric code to onSetupFinished at
 * once. The method then suspends on the deferred, and await resumes only once that deferred is
 * completed or cancelled. The lazy fields are each built by ReferrerValueInitializer from this
 * repository and an index.
 */
package com.alvatia.public_classes

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo

import com.alvatia.intelligence.analytics.event.SdkError
import com.alvatia.public_classes.SdkInstance as IntelligenceSdk

internal class InstallReferrerRepository constructor(
    val context: Context,
    val config: ContextSource2
) {

    /**
     * Computed on first read by its initializer and cached for later reads; Kotlin's default lazy
     * mode synchronizes that first computation.
     */
    private val installReferrerSupprted by lazy(ReferrerValueInitializer(this, 3))

    private val utm_medium by lazy(ReferrerValueInitializer(this, 5))

    private val utm_content by lazy(ReferrerValueInitializer(this, 6))

    private val utm_term by lazy(ReferrerValueInitializer(this, 7))

    private val source by lazy(ReferrerValueInitializer(this, 8))

    private val source_2 by lazy(ReferrerValueInitializer(this, 9))

    private val query_submission_id by lazy(ReferrerValueInitializer(this, 10))

    private val gclid by lazy(ReferrerValueInitializer(this, 0))

    private val fclid by lazy(ReferrerValueInitializer(this, 1))

    private val sdk_fclid by lazy(ReferrerValueInitializer(this, 2))

    private val waplid by lazy(ReferrerValueInitializer(this, 4))

    // Binds to the Play Store install referrer service and waits for the listener to complete the result
    suspend fun fetchReferrer(contextValue: RequestContext): UtmParams? {
        val resultValue = Tags.createDeferred()
        // Taken before any setup work and passed to CaptureSession along with the deferred.
        val time = System.currentTimeMillis()
        if (context == null) {
            invalidArgument("Please provide a valid Context.")
            return null
        }
        val client = ReferrerClient()
        client.connectionState = 0
        // The client works with the application context rather than the caller's, so the binding
        // is not tied to one short-lived component.
        client.appContext = context.applicationContext
        val captureSession: CaptureSession = CaptureSession(client,resultValue,time,contextValue)
        val appContext = client.appContext as Context
        val state = client.connectionState
        if (state == 2 && client.binder != null && client.connection != null) {
            logVerbose("Service connection is valid. No need to re-initialize.")
            captureSession.onSetupFinished(0)
        } else if (state == 1) {
            logWarning("Client is already in the process of connecting to the service.")
            captureSession.onSetupFinished(3)
        } else if (state == 3) {
            logWarning(
                "Client was already closed and can't be reused. Please create another instance."
            )
            captureSession.onSetupFinished(3)
        } else {
            logVerbose("Starting install referrer service setup.")
            val intent = Intent("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE")
            intent.component = ComponentName("com.android.vending", "com.google.android.finsky.externalreferrer.GetInstallReferrerService")
            // The intent names an explicit component, so the query can only resolve the Play
            // Store's referrer service; the first match is used, and a null or empty list leaves
            // resolveInfo null and leads to the unavailable branch.
            val list = appContext.packageManager.queryIntentServices(intent, 0)
            var resolveInfo: ResolveInfo? = null
            if (list != null && !list.isEmpty()) {
                resolveInfo = list[0]
            }
            var compatible = false
            if (resolveInfo != null && resolveInfo.serviceInfo != null) {
                val servicePackageName = resolveInfo.serviceInfo.packageName
                val serviceClassName = resolveInfo.serviceInfo.name
                // Only a match whose package is the Play Store and whose class name is present
                // gets a version check; otherwise compatible stays false and code 2 is reported.
                if ("com.android.vending" == servicePackageName && serviceClassName != null) {
                    val packageManager = appContext.packageManager
                    try {
                        val packInfo =
                            packageManager.getPackageInfo(
                                "com.android.vending",
                                128
                            )
                        val version = packInfo.versionCode
                        // Binding goes ahead only when the installed Play Store version code is at
                        // least 80837300; lower versions report code 2.
                        compatible = version >= 80837300
                    } catch (exception: PackageManager.NameNotFoundException) {
                        // Play Store not installed, so it stays incompatible
                    }
                }
                if (compatible) {
                    val intent2 = Intent(intent)
                    // On this path no onSetupFinished call is made here unless binding is refused
                    // or throws; the connection receives both the client and the session instead.
                    val connection = ReferrerServiceConnection(client, captureSession)
                    client.connection = connection
                    try {
                        // A false return from bindService means the system would not bind, so the
                        // state is reset to 0 and code 1 is reported; a SecurityException is
                        // handled separately with code 4.
                        if (appContext.bindService(
                                intent2,
                                connection,
                                Context.BIND_AUTO_CREATE
                            )
                        ) {
                            logVerbose("Service was bonded successfully.")
                        } else {
                            logWarning("Connection to service is blocked.")
                            client.connectionState = 0
                            captureSession.onSetupFinished(1)
                        }
                    } catch (e: SecurityException) {
                        logWarning("No permission to connect to service.")
                        client.connectionState = 0
                        captureSession.onSetupFinished(4)
                    }
                } else {
                    logWarning("Play Store missing or incompatible. Version 8.3.73 or later required.")
                    client.connectionState = 0
                    captureSession.onSetupFinished(2)
                }
            } else {
                client.connectionState = 0
                logVerbose("Install Referrer service unavailable on device.")
                captureSession.onSetupFinished(2)
            }
        }

        // Suspends until the deferred completes. An exceptional completion, or a value that isn't
        // a UtmParams, is caught by runCatching instead of propagating.
        val result = runCatching { resultValue.await() as UtmParams }

        // A failure returns UtmParams(-1) instead of throwing; a success returns the awaited
        // value.
        return if(result.isFailure){
            val image = SdkError(
                "Api",
                "getUTMParams : ${result.exceptionOrNull()?.message}",
            )
            val condition = IntelligenceSdk.instance
            UtmParams(-1)
        }
        else{
            result.getOrNull()
        }
    }

}
