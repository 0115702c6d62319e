/*
 * Sets up process-wide services when the application starts, and cancels its shared coroutine
 * scope when it ends. onCreate first stamps the Sentry app-start span. It then runs the parent
 * setup and launches a background block on the shared scope. Only in the main process does it go
 * on to start Sentry, Firebase Analytics, the crash handler, the shared app context and Sign3,
 * using credentials from SslPinning. Both exit paths of onCreate end with
 * AppStartMetrics.onApplicationPostCreate, so the start span is closed in every process.
 */
package com.calletor

import android.app.ActivityManager
import android.app.Application
import android.os.Build
import android.os.SystemClock
import com.calletor.utils.SslPinning
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.firebase.analytics.FirebaseAnalytics
import com.alvatia.public_classes.Sign3Intelligence
import com.alvatia.public_classes.common.Options
import com.alvatia.public_classes.AppContextHolder
import com.alvatia.public_classes.BaseApplication
import com.alvatia.public_classes.CoroutineLauncher
import com.alvatia.public_classes.CrashReportingHandler
import com.alvatia.public_classes.TamperCheckBlock
import io.sentry.Sentry
import io.sentry.android.core.AndroidLogger
import io.sentry.android.core.SentryAndroid
import io.sentry.android.core.SentryAndroidOptions
import io.sentry.android.core.performance.AppStartMetrics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob

class CalletorApp : BaseApplication() {

    companion object {
        /**
         * SupervisorJob keeps one failing child from cancelling the others, and the IO dispatcher
         * keeps this work off the main thread; onTerminate depends on this Job being present.
         */
        val applicationScope: CoroutineScope = CoroutineScope(SupervisorJob().plus(Dispatchers.IO))

        /**
         * Assigned in onCreate only in the main process, so reading it earlier or from another
         * process throws UninitializedPropertyAccessException.
         */
        lateinit var firebaseAnalytics: FirebaseAnalytics
    }

    override fun onCreate() {
        val q0 = AppStartMetrics.staticLock
        // The clock is read before any other work, so the span start marks entry into onCreate.
        val uptimeMillis = SystemClock.uptimeMillis()
        val startMetrics = AppStartMetrics.getInstance()
        val timeSpan = startMetrics.applicationOnCreateTimeSpan
        // Record the application start time only once
        if (timeSpan.startUptimeMs == 0L) {
            timeSpan.setStartedAt(uptimeMillis)
            // Registering inside the same branch means the callbacks are added only when no start
            // time was recorded before.
            startMetrics.registerLifecycleCallbacks(this)
        }
        super.onCreate()
        CoroutineLauncher.launch(applicationScope, null, null, TamperCheckBlock(this, null, 1) as suspend CoroutineScope.() -> Unit, 3)
        // From API 28 the process name is read directly; older versions search running processes
        // for this pid, and a null list or no match gives null, which counts as not main.
        val isMainProcess = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Application.getProcessName() == packageName
        } else {
            val pid = android.os.Process.myPid()
            val processName = (getSystemService(ACTIVITY_SERVICE) as ActivityManager)
                .runningAppProcesses?.find { it.pid == pid }?.processName
            processName == packageName
        }

        // Secondary processes skip the SDK setup but still close the start span before returning.
        if (!isMainProcess) {
            AppStartMetrics.onApplicationPostCreate(this)
            return
        }
        // The options come from the manifest's io.sentry meta-data.
        val configuration = Sentry.OptionsConfiguration<SentryAndroidOptions> { }
        SentryAndroid.init(this, AndroidLogger(), configuration)
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)

        // Replaces the default handler for uncaught exceptions on every thread.
        Thread.setDefaultUncaughtExceptionHandler(CrashReportingHandler(this))
        AppContextHolder.appContext = applicationContext
        LocationServices.getFusedLocationProviderClient(this)

        LocationRequest.Builder(100, 5000L).build()

        val options = Options.Builder()
            .setClientId(SslPinning.instance.sign3ClientId)
            .setClientSecret(SslPinning.instance.sign3ClientSecret)
            .setEnvironment(1)
            .build()

        Sign3Intelligence.getInstance(this)
            .initAsync(options) { }
        // Called last so the measured span covers all the setup above.
        AppStartMetrics.onApplicationPostCreate(this)
    }

    override fun onTerminate() {
        super.onTerminate()
        val scope = applicationScope
        // Fetches the Job from the scope's context; the SupervisorJob built above makes it
        // non-null, while error() would throw IllegalStateException otherwise.
        val job = scope.coroutineContext[Job]
        if (job != null) {
            job.cancel(null)
            return
        }
        error("Scope cannot be cancelled because it does not have a job: $scope")
    }

}
