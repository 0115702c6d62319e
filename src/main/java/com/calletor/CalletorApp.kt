package com.calletor

import android.app.ActivityManager
import android.app.Application
import android.os.Build
import android.os.SystemClock
import android.os.WorkSource
import com.calletor.utils.SslPinning
import com.google.android.gms.location.LocationRequest
import com.google.firebase.analytics.FirebaseAnalytics
import com.alvatia.public_classes.Sign3Intelligence
import com.alvatia.public_classes.a0
import com.alvatia.public_classes.ar1
import com.alvatia.public_classes.common.Options
import com.alvatia.public_classes.AppContextHolder
import com.alvatia.public_classes.dz3
import com.alvatia.public_classes.f51
import com.alvatia.public_classes.ff0
import com.alvatia.public_classes.i81
import com.alvatia.public_classes.j90
import com.alvatia.public_classes.l64
import com.alvatia.public_classes.mg1
import com.alvatia.public_classes.mu
import com.alvatia.public_classes.n80
import com.alvatia.public_classes.q51
import com.alvatia.public_classes.ru1
import com.alvatia.public_classes.s34
import com.alvatia.public_classes.td4
import com.alvatia.public_classes.ww4
import io.sentry.android.core.performance.f
import io.sentry.android.core.t
import io.sentry.android.core.t1

class CalletorApp : i81() {

    companion object {
        /**
         * Kept in the companion object, so every caller in this process shares this one scope.
         */
        val applicationScope: j90 = ww4.g(td4.o(l64.e(), ff0.T))
    }

    override fun onCreate() {
        val q0 = f.q0
        // Uptime is taken before super.onCreate(), so the recorded start excludes the base class's
        // startup work.
        val uptimeMillis = SystemClock.uptimeMillis()
        val startMetrics = f.c()
        val timeSpan = startMetrics.W
        // Record the application start time only once
        if (timeSpan.T == 0L) {
            timeSpan.f(uptimeMillis)
            startMetrics.h(this)
        }
        super.onCreate()
        f51.t(applicationScope, null, null, mu(this, null, 1), 3)
        // Application.getProcessName() exists only from API 28. Older releases search the running
        // processes for this pid, and a null list or a missing pid counts as not the main process.
        val isMainProcess = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Application.getProcessName() == packageName
        } else {
            val pid = android.os.Process.myPid()
            val processName = (getSystemService(ACTIVITY_SERVICE) as ActivityManager)
                .runningAppProcesses?.find { it.pid == pid }?.processName
            processName == packageName
        }

        // Other processes skip the rest of setup but still make the same closing call as the main
        // path.
        if (!isMainProcess) {
            f.d(this)
            return
        }
        val configuration = n80(18)
        t1.b(this, t(3), configuration)
        ru1.X = FirebaseAnalytics.getInstance(this)

        // This replaces whatever default handler was installed before this point.
        Thread.setDefaultUncaughtExceptionHandler(q51(this))
        AppContextHolder.appContext = applicationContext
        ar1.a(this)

        s34.q(100)

        LocationRequest(
            100, 5000L, Math.min(-1L, 5000L), Math.max(0L, 5000L), Long.MAX_VALUE, Long.MAX_VALUE,
            Int.MAX_VALUE, 0.0f, true, -1L, 0, 0, false, WorkSource(null), null
        )

        val options = Options.Builder()
            .setClientId(SslPinning.instance.sign3ClientId)
            .setClientSecret(SslPinning.instance.sign3ClientSecret)
            .setEnvironment(1)
            .build()

        Sign3Intelligence.getInstance(this)
            .initAsync(options, a0(0.toByte(), 11))
        f.d(this)
    }

    /**
     * Android calls onTerminate only in emulated process environments, never on production
     * devices.
     */
    override fun onTerminate() {
        super.onTerminate()
        val scope = applicationScope
        // The scope is cancelled only when its context carries a job; otherwise the no-job message
        // is passed on.
        val job = scope.J().get(dz3.d0) as mg1?
        if (job != null) {
            job.j(null)
            return
        }
        n80.d(scope, "Scope cannot be cancelled because it does not have a job: ")
    }

}
