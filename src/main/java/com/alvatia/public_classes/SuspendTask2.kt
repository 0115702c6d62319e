/*
 * Runs one of eleven numbered jobs, or a default one, as a coroutine body, with kind choosing the
 * job and payload giving its input. invoke builds a fresh copy through create and starts it with
 * Unit. label makes the body run only once, and a later resume just returns the value it carries.
 * Jobs cover running device-info capture jobs, collecting a flow, reading the last known location,
 * fetching from an IP service or asset source, running a given suspend block, security scans for
 * two activities, loading a deferred loader, and reading a files directory path.
 */
package com.alvatia.public_classes

import android.content.Context
import android.provider.Settings
import com.google.android.gms.location.LocationServices
import com.calletor.ui.SecureBaseActivity
import com.calletor.ui.SplashActivity
import com.calletor.utils.IpUtils
import io.sentry.android.core.SentryLogcatAdapter
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.tasks.await
import com.alvatia.public_classes.DeviceContext as DeviceProbe

class SuspendTask2(
    val payload: Any?,
    completion: Continuation<Any?>?,
    val kind: Int,
) : SuspendLambda2(2, completion),
    Function2<CoroutineScope, Continuation<Any?>, Any?> {
    /**
     * 0 until the body starts, then 1 for the rest of this instance's life.
     */
    private var label = 0

    /**
     * Each start gets its own instance with the same payload and kind, so label starts at 0 each
     * time.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Any?> =
        SuspendTask2(payload, completion as Continuation<Any?>, kind)

    /**
     * The scope is handed to create, which does not use it.
     */
    override fun invoke(p1: CoroutineScope, completion: Continuation<Any?>): Any? =
        (create(p1, completion) as SuspendTask2).invokeSuspend(Result.success(Unit))

    override fun invokeSuspend(result: Result<Any?>): Any? {
        // The body runs once; a resume after it suspended carries its result.
        val value = result.getOrThrow()
        if (label != 0) return value
        label = 1
        // The block is started with this as its completion, so if the body suspends, its final
        // result comes back through invokeSuspend and is returned by the label check.
        val block: suspend () -> Any? = { body(value) }
        return block.startCoroutineUninterceptedOrReturn(this)
    }

    private suspend fun body(result: Any?): Any? {

        return when (kind) {
            0 -> {
                // Runs the module's job with CaptureConfig(3), then releases the module; kind 6
                // does the same with a LifecycleObserver and CaptureConfig(4).
                ExceptionHelper.throwOnFailure(result); val module = payload as IntelligenceModule; val job = module.cronJob as DeviceInfoProvider; DefaultFactoryHelper.runJob(job, CaptureConfig(3), null, false, false); module.release(); Unit
            }

            1 -> {
                // Suspends until the flow completes and throws each item away.
                ExceptionHelper.throwOnFailure(result); val flow = payload as Flow<Any?>; flow.collect(NoOpCollector.INSTANCE); Unit
            }

            2 -> {
                // The fused client is built from the application context once and cached in
                // LocationProvider.fusedClient, and the last location task is awaited.
                ExceptionHelper.throwOnFailure(result); val context = payload as Context; val client =
                    (LocationProvider.fusedClient ?: LocationServices.getFusedLocationProviderClient(context.applicationContext).also { LocationProvider.fusedClient = it }); val task = client.lastLocation; task.await()
            }

            3 -> {
                ExceptionHelper.throwOnFailure(result); IpUtils.fetchFromService(payload as IpService)
            }

            4 -> {
                ExceptionHelper.throwOnFailure(result); val source = (payload as AssetHolder).source; source.fetch()
            }

            5 -> {
                // Passing this as the continuation lets a block that suspends resume this
                // coroutine later; a value the block returns at once is dropped for Unit.
                ExceptionHelper.throwOnFailure(result); val block = payload as Function1<Continuation<Any?>?, Any?>; val outcome = block.invoke(this); if (outcome === COROUTINE_SUSPENDED) outcome else Unit
            }

            6 -> {
                ExceptionHelper.throwOnFailure(
                    result
                ); val module = payload as LifecycleObserver; val job =
                    module.cronJob as DeviceInfoProvider; DefaultFactoryHelper.runJob(job, CaptureConfig(4), null, false, false); module.release(); Unit
            }

            7 -> {
                val activity = payload as SecureBaseActivity; ExceptionHelper.throwOnFailure(result); try {
                    // A recent scan is reused unless its risk level calls for a new one
                    val cachedScan = HiltUtils.getCachedResult(activity); val cached =
                        (HiltUtils.cachedResult != null && System.currentTimeMillis() - HiltUtils.cachedAt < 300_000L && !HiltUtils.requiresRescan(
                            cachedScan.riskLevel
                        )); if (!cached) {
                        // The scan runs on the IO dispatcher and is stored, and onScanFinished is
                        // called; the alert is shown only for HIGH or CRITICAL risk while the
                        // activity is resumed.
                        val scan = CoroutineLauncher.withContext(
                            Dispatchers.IO,
                            DeviceSecurityScanner(activity, null, 1)
                        ) as SecurityScanResult; HiltUtils.storeResult(activity, scan); val level = scan.riskLevel; activity.onScanFinished(); if ((level == RiskLevel.HIGH || level == RiskLevel.CRITICAL) && activity.resumed) {
                            activity.showSecurityAlert(scan)
                        }
                    }
                } catch (e: Exception) {
                    // Scan errors are logged, not rethrown, so a failed check does not crash the
                    // activity.
                    SentryLogcatAdapter.e(
                        "SecureBaseActivity",
                        "Security check error: ${e.message}",
                        e
                    )
                } finally {
                    // Cleared on every exit path: reuse, new scan or exception.
                    activity.securityCheckRunning = false
                }; Unit
            }

            8 -> {
                // A risk at or above MEDIUM in RiskLevel's ordering closes every activity in the
                // task and stops here.
                val activity = payload as SplashActivity; ExceptionHelper.throwOnFailure(result); val scan =
                    CoroutineLauncher.withContext(Dispatchers.IO, DeviceSecurityScanner(activity, null, 1)) as SecurityScanResult; if (scan.riskLevel >= RiskLevel.MEDIUM) {
                    activity.finishAffinity(); return Unit
                }; if (activity.hasProceeded) return Unit; if (Settings.Global.getInt(
                        activity.contentResolver,
                        Settings.Global.DEVELOPMENT_SETTINGS_ENABLED,
                        0
                    ) != 0
                ) {
                    DevModeDialog().show(activity.supportFragmentManager, "dev_mode"); return Unit
                }; activity.viewModel.getSslRemoteConfig(); Unit
            }

            9 -> {
                ExceptionHelper.throwOnFailure(
                    result
                ); val task = LocationServices.getFusedLocationProviderClient((payload as DeviceProbe).context).lastLocation; task.await()
            }

            10 -> {
                ExceptionHelper.throwOnFailure(result); val loader = payload as DeferredLoader; DeferredLoader.load(loader)
            }

            else -> {
                // Returns the files directory path of the provider's context, cast to the device
                // probe type.
                ExceptionHelper.throwOnFailure(result); val provider = (payload as ClonedAppDetector).provider; (provider as DeviceProbe).context.filesDir.path
            }
        }
    }
}
