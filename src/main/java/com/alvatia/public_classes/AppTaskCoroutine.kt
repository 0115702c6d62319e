@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "UNCHECKED_CAST")

package com.alvatia.public_classes

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.hardware.camera2.CameraManager
import android.os.DeadObjectException
import android.os.RemoteException
import android.util.Base64
import android.util.Size
import androidx.pdf.view.PdfView
import com.calletor.R
import com.alvatia.intelligence.analytics.event.SdkError
import java.io.File
import java.io.FileOutputStream
import kotlin.jvm.internal.Ref
import com.alvatia.public_classes.DeviceContext as DeviceProbe

/**
 * Suspend lambda shared by several SDK and PDF viewer tasks; [kind] selects which body runs.
 */
class AppTaskCoroutine : SuspendLambda, Function2<Any?, Any?, Any?> {

    /**
     * Resume point of the state machine. Before suspending, each body stores the locals it will
     * need into capturedT, capturedU and capturedV, then sets this. On resume it reads them back
     * according to this value. A value outside the range a body handles is reported as
     * resume-before-invoke and returns null.
     */
    @JvmField
    var label: Int = 0

    /**
     * Selects which body create and invokeSuspend run. It is fixed at construction, and create
     * passes the same value to the copy. Values 0 to 14 are handled explicitly; any other value
     * runs the emulator check and is copied as 15.
     */
    @JvmField
    val kind: Int

    /**
     * The object the body acts on or calls back into. Its type depends on kind.
     */
    @JvmField
    val receiver: Any?

    @JvmField
    var capturedT: Any? = null

    /**
     * Scratch slot. Its meaning changes with kind and with label.
     */
    @JvmField
    var capturedU: Any? = null

    /**
     * Scratch slot. For most kinds it holds the state or view object the body updates.
     */
    @JvmField
    var capturedV: Any? = null

    constructor(capturedV: Any?, receiver: Any?, completion: Continuation<Any?>?, kind: Int) : super(2, completion) {
        this.kind = kind
        this.capturedV = capturedV
        this.receiver = receiver
    }

    constructor(
        capturedU: Any?,
        capturedV: Any?,
        receiver: Any?,
        completion: Continuation<Any?>?,
        kind: Int
    ) : super(2, completion) {
        this.kind = kind
        this.capturedU = capturedU
        this.capturedV = capturedV
        this.receiver = receiver
    }

    constructor(
        capturedT: Any?,
        capturedU: Any?,
        capturedV: Any?,
        receiver: Any?,
        completion: Continuation<Any?>?,
        kind: Int
    ) : super(2, completion) {
        this.kind = kind
        this.capturedT = capturedT
        this.capturedU = capturedU
        this.capturedV = capturedV
        this.receiver = receiver
    }

    /**
     * Kind 1 only, the camera listing. The scope is placed in capturedT afterwards.
     */
    constructor(probe: DeviceProbe?, completion: Continuation<Any?>?) : super(2, completion) {
        this.kind = 1
        this.receiver = probe
    }

    /**
     * Kind 12 only. The argument order differs from the field layout: the job goes to capturedT,
     * the loader to receiver, the selection to capturedU and the range to capturedV.
     */
    constructor(
        job: Job?,
        loader: Function1<Any?, Any?>?,
        selection: SelectionState?,
        range: PageRange?,
        completion: Continuation<Any?>?
    ) : super(2, completion) {
        this.kind = 12
        this.capturedT = job
        this.receiver = loader
        this.capturedU = selection
        this.capturedV = range
    }

    /**
     * Collects every device signal in parallel and returns a DeviceDataBundle holding the data
     * request, the raw data and a location snapshot. Each of the three may be null.
     */
    private fun collectDeviceData(result: Any?): Any? {
        val suspended = COROUTINE_SUSPENDED
        val state = label
        // Labels 0 to 4 are the only resume points. Label 1 is after the three pre-checks, 2 after
        // the data request, 3 after the raw data and 4 after the location.
        if (state < 0 || state > 4) {
            Logger2.illegalState("call to 'resume' before 'invoke' with coroutine")
            return null
        }
        // These are assigned only in the launch block. For labels 2 to 4 they are reassigned from
        // the captured fields in the when below before they are used.
        lateinit var locationDeferred: Deferred<Any?>
        lateinit var rawDataDeferred: Deferred<Any?>
        lateinit var dataRequestJob: JobSupportBase
        var dataRequest: AndroidDataRequest? = null
        var rawData: AndroidDeviceRawData? = null
        var awaited: Any? = null
        // The launch block runs only on first entry and on resume at label 1. Resumes at 2 to 4
        // skip it, because every deferred is already running and the ones still needed are
        // restored from the captured fields.
        if (state == 0 || state == 1) {
            val scope: CoroutineScope
            val checkResults: Any?
            if (state != 0) {
                scope = capturedU as CoroutineScope
                ExceptionHelper.throwOnFailure(result)
                checkResults = result
            } else {
                ExceptionHelper.throwOnFailure(result)
                scope = capturedU as CoroutineScope
                val source = capturedV as DeviceDataSource?
                val request = receiver as SdkRequestContext?
                val firstDeferred = CoroutineBuilders.async(scope, CoroutineName("co1b4e"), DeviceCheckTask(source, request, null, 10), 2)
                val secondDeferred = CoroutineBuilders.async(scope, CoroutineName("co2b4e"), DeviceCheckTask(source, request, null, 13), 2)
                val thirdDeferred = CoroutineBuilders.async(scope, CoroutineName("co3b4e"), DeviceCheckTask(source, request, null, 15), 2)
                val deferreds = arrayOf<Deferred<Any?>>(firstDeferred, secondDeferred, thirdDeferred)
                // The scope is stored before suspending so that label 1 can rebuild it.
                capturedU = scope
                label = 1
                // The three pre-checks must finish before anything else is launched, because their
                // strings are passed by value into DeviceStateTask further down.
                checkResults = DeferredUtils.awaitAll(deferreds, this)
                if (checkResults === suspended) {
                    return suspended
                }
            }
            val source = capturedV as DeviceDataSource?
            val request = receiver as SdkRequestContext?
            val checks = checkResults as List<*>
            // The results are positional. Index 0, 1 and 2 are the first, second and third
            // deferreds in the array passed to awaitAll. Reordering that array changes which
            // string feeds which DeviceStateTask argument.
            val firstCheck = checks[0] as String?
            val secondCheck = checks[1] as String?
            val thirdCheck = checks[2] as String?
            val appTampering = CoroutineBuilders.async(scope, CoroutineName("isAppTampering"), DeviceSignalTask(source, request, null, 14), 2)
            val hooking = CoroutineBuilders.async(scope, CoroutineName("isHooking"), DeviceSignalTask(source, request, null, 13), 2)
            val rootDetection = CoroutineBuilders.async(scope, CoroutineName("rootDetectionResponse"), DeviceSignalTask(source, request, null, 6), 2)
            val emulator = CoroutineBuilders.async(scope, CoroutineName("isEmulator"), DeviceCheckTask(source, request, null, 6), 2)
            val vpn = CoroutineBuilders.async(scope, CoroutineName("isVpnEnabled"), DeviceCheckTask(source, request, null, 16), 2)
            val proxy = CoroutineBuilders.async(scope, CoroutineName("isProxyEnabled"), DeviceCheckTask(source, request, null, 8), 2)
            val screenMirroring = CoroutineBuilders.async(scope, CoroutineName("isScreenBeingMirrored"), DeviceCheckTask(source, request, null, 11), 2)
            val remoteControl = CoroutineBuilders.async(scope, CoroutineName("isRemoteControlProvider"), DeviceCheckTask(source, request, null, 9), 2)
            val mockLocation = CoroutineBuilders.async(scope, CoroutineName("mockLocationResult"), DeviceSignalTask(source, request, null, 2), 2)
            val cloned = CoroutineBuilders.async(scope, CoroutineName("isCloned"), DeviceCheckTask(source, request, null, 1), 2)
            val factoryReset = CoroutineBuilders.async(scope, CoroutineName("isSuspiciousFactoryReset"), DeviceCheckTask(source, request, null, 12), 2)
            val gpsLocation = CoroutineBuilders.async(scope, CoroutineName("gpsLocation"), DeviceSignalTask(source, request, null, 4), 2)
            val extraRootParams = CoroutineBuilders.async(scope, CoroutineName("fetchExtraRootParams"), DeviceSignalTask(source, request, null, 3), 2)
            val sha1 = CoroutineBuilders.async(scope, CoroutineName("getSHA1"), DeviceSignalTask(source, request, null, 7), 2)
            val gsfId = CoroutineBuilders.async(scope, CoroutineName("getGsfId"), DeviceSignalTask(source, request, null, 5), 2)
            val widevineId = CoroutineBuilders.async(scope, CoroutineName("getWidevineDrmId"), DeviceSignalTask(source, request, null, 9), 2)
            val adsId = CoroutineBuilders.async(scope, CoroutineName("getAdsId"), DeviceCheckTask(source, request, null, 20), 2)
            val cpuInfo = CoroutineBuilders.async(scope, CoroutineName("getCPUInfo"), DeviceCheckTask(source, request, null, 24), 2)
            val cameraList = CoroutineBuilders.async(scope, CoroutineName("getCameraList"), DeviceCheckTask(source, request, null, 7), 2)
            val applicationList = CoroutineBuilders.async(scope, CoroutineName("getApplicationList"), DeviceSignalTask(source, request, null, 11), 2)
            // This is kept outside the block because it is awaited last, at label 4. Until then it
            // travels in capturedU across labels 2 and 3.
            locationDeferred = CoroutineBuilders.async(scope, CoroutineName("getLastKnownLocation"), DeviceCheckTask(source, request, null, 27), 2)
            val kernelArch = CoroutineBuilders.async(scope, CoroutineName("getKernelArch"), DeviceCheckTask(source, request, null, 22), 2)
            val kernelName = CoroutineBuilders.async(scope, CoroutineName("getKernelName"), DeviceCheckTask(source, request, null, 25), 2)
            val batteryChargeStatus = CoroutineBuilders.async(scope, CoroutineName("getBatteryChargeStatus"), DeviceSignalTask(source, request, null, 12), 2)
            val batteryLevel = CoroutineBuilders.async(scope, CoroutineName("getBatteryLevel"), DeviceCheckTask(source, request, null, 0), 2)
            val batteryTemperature = CoroutineBuilders.async(scope, CoroutineName("getBatteryTemperature"), DeviceCheckTask(source, request, null, 2), 2)
            val batteryVoltage = CoroutineBuilders.async(scope, CoroutineName("getBatteryVoltage"), DeviceCheckTask(source, request, null, 4), 2)
            val cpuCount = CoroutineBuilders.async(scope, CoroutineName("getCPUCount"), DeviceCheckTask(source, request, null, 18), 2)
            val cpuHash = CoroutineBuilders.async(scope, CoroutineName("getCPUHash"), DeviceCheckTask(source, request, null, 21), 2)
            val cpuSpeed = CoroutineBuilders.async(scope, CoroutineName("getCPUSpeed"), DeviceCheckTask(source, request, null, 26), 2)
            val cpuType = CoroutineBuilders.async(scope, CoroutineName("getCPUType"), DeviceCheckTask(source, request, null, 28), 2)
            val airplaneMode = CoroutineBuilders.async(scope, CoroutineName("getAirplaneModeChanged"), DeviceCheckTask(source, request, null, 23), 2)
            val manifestPermissions = CoroutineBuilders.async(scope, CoroutineName("getManifestPermissionsStatus"), DeviceSignalTask(source, request, null, 1), 2)
            val accessibilityServices = CoroutineBuilders.async(scope, CoroutineName("getAccessibilityServiceInfo"), DeviceCheckTask(source, request, null, 17), 2)
            val firstStateInput = CoroutineBuilders.async(scope, null, DeviceCheckTask(source, request, null, 3), 3)
            val secondStateInput = CoroutineBuilders.async(scope, null, DeviceCheckTask(source, request, null, 5), 3)
            val thirdStateInput = CoroutineBuilders.async(scope, null, DeviceCheckTask(source, request, null, 19), 3)
            val factoryResetFiles = CoroutineBuilders.async(scope, CoroutineName("getSupportingFactoryResetFiles"), DeviceSignalTask(source, request, null, 8), 2)
            val wifiSecurity = CoroutineBuilders.async(scope, CoroutineName("getCurrentWifiSecurity"), DeviceSignalTask(source, request, null, 0), 2)
            val appSetId = CoroutineBuilders.async(scope, CoroutineName("getAppSetID"), DeviceSignalTask(source, request, null, 10), 2)
            val voipOnCall = CoroutineBuilders.async(scope, CoroutineName("isVoIpAppsOnCall"), DeviceCheckTask(source, request, null, 14), 2)
            val macAddresses = CoroutineBuilders.async(scope, CoroutineName("getMacAddresses"), DeviceCheckTask(source, request, null, 29), 2)
            // The aggregate tasks receive the deferreds themselves, not their values.
            dataRequestJob = CoroutineBuilders.async(
                scope,
                CoroutineName("androidDataRequest"),
                AndroidDataRequestTask(
                    request, emulator, proxy, remoteControl, vpn, sha1, rootDetection, mockLocation,
                    extraRootParams, hooking, appTampering, factoryReset, cloned, gpsLocation, screenMirroring,
                    source, voipOnCall, appSetId, null
                ),
                2
            )
            val deviceIds = CoroutineBuilders.async(
                scope,
                CoroutineName("androidDeviceIDs"),
                DeviceDataTask(request, gsfId, widevineId, adsId, macAddresses, source, null),
                2
            )
            // The stored value is null when there is no holder, context or preferences. It is an
            // empty string when the key is absent.
            val holder = SdkHolder.instance
            val internalData: String?
            if (holder != null) {
                val context = holder.contextProvider.value as Context?
                if (context != null) {
                    val prefsContext = holder.contextProvider.value as Context?
                    val sharedPreferences = context.getSharedPreferences(
                        prefsContext?.getString(R.string.shared_pref_key), 0
                    )
                    if (sharedPreferences != null) {
                        val keyContext = holder.contextProvider.value as Context?
                        internalData = sharedPreferences.getString(keyContext?.getString(R.string.internal_data), "")
                    } else {
                        internalData = null
                    }
                } else {
                    internalData = null
                }
            } else {
                internalData = null
            }
            // This is an independent repeat of the lookup above with the IV key. One value can be
            // null or empty while the other is not.
            val internalDataIv: String?
            if (holder != null) {
                val context = holder.contextProvider.value as Context?
                if (context != null) {
                    val prefsContext = holder.contextProvider.value as Context?
                    val sharedPreferences = context.getSharedPreferences(
                        prefsContext?.getString(R.string.shared_pref_key), 0
                    )
                    if (sharedPreferences != null) {
                        val keyContext = holder.contextProvider.value as Context?
                        internalDataIv = sharedPreferences.getString(keyContext?.getString(R.string.internal_data_iv), "")
                    } else {
                        internalDataIv = null
                    }
                } else {
                    internalDataIv = null
                }
            } else {
                internalDataIv = null
            }
            val deviceState = CoroutineBuilders.async(
                scope,
                CoroutineName("deviceStateRawData"),
                DeviceStateTask(
                    request, accessibilityServices, airplaneMode, manifestPermissions, internalData, internalDataIv,
                    firstStateInput, secondStateInput, thirdStateInput, factoryResetFiles, wifiSecurity,
                    firstCheck, secondCheck, thirdCheck, source, null
                ),
                2
            )
            val hardwareFingerprint = CoroutineBuilders.async(
                scope,
                CoroutineName("hardwareFingerprintRawData"),
                HardwareFingerprintTask(
                    request, cpuInfo, cameraList, batteryChargeStatus, batteryLevel, batteryTemperature,
                    batteryVoltage, cpuCount, cpuHash, cpuSpeed, cpuType, source, null
                ),
                2
            )
            val osBuild = CoroutineBuilders.async(
                scope,
                CoroutineName("osBuildRawData"),
                OsBuildTask(request, kernelArch, kernelName, source, null),
                2
            )
            // Combines the four aggregate deferreds above with the application list.
            rawDataDeferred = CoroutineBuilders.async(
                scope,
                CoroutineName("androidDeviceRawData"),
                DeviceDataTask(deviceIds, deviceState, hardwareFingerprint, applicationList, request, osBuild, source, null),
                2
            )
        }
        try {
            when (state) {
                // The location and raw-data deferreds are stored before awaiting the data request,
                // so label 2 can restore them. At each later label the same fields hold different
                // types.
                0, 1 -> {
                    capturedU = locationDeferred
                    capturedT = rawDataDeferred
                    label = 2
                    awaited = dataRequestJob.awaitInternal(this)
                    if (awaited === suspended) {
                        return suspended
                    }
                }
                2 -> {
                    rawDataDeferred = capturedT as Deferred<Any?>
                    locationDeferred = capturedU as Deferred<Any?>
                    ExceptionHelper.throwOnFailure(result)
                    awaited = result
                }
                // At label 3, capturedT holds the resolved AndroidDataRequest rather than a
                // deferred.
                3 -> {
                    dataRequest = capturedT as AndroidDataRequest?
                    locationDeferred = capturedU as Deferred<Any?>
                    ExceptionHelper.throwOnFailure(result)
                    awaited = result
                }
                else -> {
                    // At label 4, capturedT holds the raw data and capturedU holds the data
                    // request.
                    rawData = capturedT as AndroidDeviceRawData?
                    dataRequest = capturedU as AndroidDataRequest?
                    ExceptionHelper.throwOnFailure(result)
                    awaited = result
                }
            }
            // The cumulative guards let a resume at label 3 or 4 skip the awaits already done and
            // continue with the next one. The awaits therefore always complete in the order data
            // request, raw data, location.
            if (state <= 2) {
                dataRequest = awaited as AndroidDataRequest?
                capturedU = locationDeferred
                capturedT = dataRequest
                label = 3
                awaited = rawDataDeferred.await(this)
                if (awaited === suspended) {
                    return suspended
                }
            }
            if (state <= 3) {
                rawData = awaited as AndroidDeviceRawData?
                capturedU = dataRequest
                capturedT = rawData
                label = 4
                awaited = locationDeferred.await(this)
                if (awaited === suspended) {
                    return suspended
                }
            }
            // A null location still produces a snapshot, so the bundle is always built.
            val location = awaited as DeviceLocation?
            val snapshot = LocationSnapshot(location)
            val bundle = DeviceDataBundle(dataRequest, rawData, snapshot)
            synchronized(SdkLock.monitor) {}
            return bundle
        } catch (e: Throwable) {
            synchronized(SdkLock.monitor) {}
            throw e
        }
    }

    /**
     * Builds a fresh instance of the same kind with the same captured values. For most kinds the
     * argument, which is the scope passed to invoke, is stored in capturedT. Kind 14 stores it in
     * capturedU, because collectDeviceData reads the scope from there. Kinds 3, 4, 9, 12, 13 and
     * the default ignore it.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val completion = completion as Continuation<Any?>
        val captured = receiver
        when (kind) {
            0 -> {
                val task = AppTaskCoroutine(capturedU as PageRenderer?, capturedV as Size?, captured as Function1<Any?, Any?>?, completion, 0)
                task.capturedT = value
                return task
            }
            1 -> {
                val task = AppTaskCoroutine(captured as DeviceProbe?, completion)
                task.capturedT = value
                return task
            }
            2 -> {
                val task = AppTaskCoroutine(capturedU as Job?, capturedV as PageState?, captured as PageItemLoader?, completion, 2)
                task.capturedT = value
                return task
            }
            // Kinds 3, 4 and 13 fill all three captured fields from the copy, so the create
            // argument is dropped.
            3 -> return AppTaskCoroutine(
                capturedT as Job?,
                capturedU as FormEditor?,
                capturedV as FormSession?,
                captured as FormEditInfo?,
                completion,
                3
            )
            4 -> return AppTaskCoroutine(
                capturedT as Context?,
                capturedU as String?,
                capturedV as String?,
                captured as String?,
                completion,
                4
            )
            5 -> {
                val task = AppTaskCoroutine(capturedU as Job?, capturedV as PageLayoutState?, captured as PdfView?, completion, 5)
                task.capturedT = value
                return task
            }
            6 -> {
                val task = AppTaskCoroutine(capturedU as Job?, capturedV as ViewerBinding?, captured as PdfView?, completion, 6)
                task.capturedT = value
                return task
            }
            7 -> {
                val task = AppTaskCoroutine(capturedU as Job?, capturedV as SelectionState?, captured as PdfView?, completion, 7)
                task.capturedT = value
                return task
            }
            8 -> {
                val task = AppTaskCoroutine(capturedU as Job?, capturedV as ViewerOverlay?, captured as PdfView?, completion, 8)
                task.capturedT = value
                return task
            }
            9 -> return AppTaskCoroutine(capturedV as MutexLock?, captured as Function2<Any?, Any?, Any?>?, completion, 9)
            10 -> {
                val task = AppTaskCoroutine(
                    capturedU as LifecycleHandle?,
                    capturedV as LifecycleStateValue?,
                    captured as LifecycleSuspendBlock?,
                    completion,
                    10
                )
                task.capturedT = value
                return task
            }
            11 -> {
                val task = AppTaskCoroutine(capturedU as PdfServiceRunner?, capturedV as PageRange?, captured as String?, completion, 11)
                task.capturedT = value
                return task
            }
            12 -> return AppTaskCoroutine(
                capturedT as Job?,
                captured as Function1<Any?, Any?>?,
                capturedU as SelectionState?,
                capturedV as PageRange?,
                completion
            )
            13 -> return AppTaskCoroutine(
                capturedT as WorkerTask?,
                capturedU as WorkSpecRecord?,
                capturedV as ForegroundNotifier?,
                captured as Context?,
                completion,
                13
            )
            14 -> {
                // collectDeviceData expects the scope in capturedU.
                val task = AppTaskCoroutine(capturedV as DeviceDataSource?, captured as SdkRequestContext?, completion, 14)
                task.capturedU = value
                return task
            }
            else -> return AppTaskCoroutine(
                capturedU as Ref.BooleanRef?,
                capturedV as EmulatorDetector?,
                captured as SdkRequestContext?,
                completion,
                15
            )
        }
    }

    /**
     * Runs a new instance rather than this one, so each call gets its own label and captured
     * fields. Kind 1 builds the copy directly instead of through create.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val unit = Unit
        val scope = p1 as CoroutineScope?
        val completion = p2 as Continuation<Any?>?
        return when (kind) {
            1 -> {
                val task = AppTaskCoroutine(receiver as DeviceProbe?, completion)
                task.capturedT = scope
                task.invokeSuspend(Result.success(unit))
            }
            else -> (create(scope, completion) as AppTaskCoroutine).invokeSuspend(Result.success(unit))
        }
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        val result: Any? = result.value
        var unit: Any? = Unit
        val suspended: Any? = COROUTINE_SUSPENDED
        val captured = receiver
        when (kind) {
            0 -> {
                val renderer = capturedU as PageRenderer
                val state = label
                val scope: CoroutineScope
                if (state != 0) {
                    if (state != 1) {
                        if (state == 2) {
                            ExceptionHelper.throwOnFailure(result)
                            return unit
                        }
                        Logger2.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    scope = capturedT as CoroutineScope
                } else {
                    ExceptionHelper.throwOnFailure(result)
                    scope = capturedT as CoroutineScope
                    // Cancellation is checked before the remote call and again before the
                    // callback, so a cancelled render never delivers a bitmap.
                    ScopeUtils.ensureActive(scope)
                }
                val failure: RemoteException
                try {
                    val bitmapResult: Any?
                    if (state == 1) {
                        ExceptionHelper.throwOnFailure(result)
                        bitmapResult = result
                    } else {
                        val connection = renderer.connection
                        val size = capturedV as Size?
                        capturedT = scope
                        label = 1
                        val service = connection.service
                        bitmapResult = service.execute(RenderBitmapTask(null, connection, size, service), this)
                        if (bitmapResult === suspended) {
                            return suspended
                        }
                    }
                    val bitmap = bitmapResult as Bitmap?
                    ScopeUtils.ensureActive(scope)
                    (captured as Function1<Any?, Any?>).invoke(bitmap)
                    return unit
                } catch (e: RemoteException) {
                    failure = e
                } catch (e: IllegalStateException) {
                    return unit
                }
                // Only unimplemented or dead remote services are reported; anything else propagates.
                val message = failure.message
                // The match is case-insensitive. For example, a message "Method Unimplemented" is
                // reported, while "timeout" is rethrown unless the exception is a
                // DeadObjectException. A null message is reported only for DeadObjectException.
                if ((message == null || !StringMatching.contains(message, "unimplemented", true))
                    && failure !is DeadObjectException
                ) {
                    throw failure
                }
                val page = renderer.pageNumber
                // The error covers a single page, with the range starting and ending at the
                // rendered page.
                val event = PdfErrorEvent(ValueHolder(11, "pageBitmap", PageRange(page, page, 1)), failure, 12)
                val errors = renderer.errorFlow
                // Label 2 needs only the emit result, so the scope is dropped.
                capturedT = null
                label = 2
                if (errors.emit(event, this) !== suspended) {
                    return unit
                }
                return suspended
            }
            // One query is started per camera ID, and the queries are awaited in ID order. For
            // example, IDs "0", "1" and "2" give three entries in that order even if "2" finishes
            // first. Entries can be null.
            1 -> {
                val state = label
                val collection: MutableCollection<Any?>
                val iterator: Iterator<*>
                if (state != 0) {
                    if (state != 1) {
                        Logger2.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    @Suppress("UNCHECKED_CAST")
                    val target = capturedV as MutableCollection<Any?>
                    iterator = capturedU as Iterator<*>
                    @Suppress("UNCHECKED_CAST")
                    collection = capturedT as MutableCollection<Any?>
                    ExceptionHelper.throwOnFailure(result)
                    target.add(result as CameraDetails?)
                } else {
                    ExceptionHelper.throwOnFailure(result)
                    val scope = capturedT as CoroutineScope
                    val systemService = (captured as DeviceProbe).context.getSystemService("camera")
                    val manager: CameraManager? = if (systemService is CameraManager) {
                        systemService
                    } else {
                        null
                    }
                    if (manager == null) {
                        // An empty list is returned when there is no camera service.
                        return EmptyCollections.EMPTY_LIST
                    }
                    val cameraIdList = manager.cameraIdList
                    if (cameraIdList == null) {
                        return EmptyCollections.EMPTY_LIST
                    }
                    val list = ArrayList<Any?>(cameraIdList.size)
                    for (cameraId in cameraIdList) {
                        list.add(CoroutineBuilders.async(scope, null, CameraQueryTask(manager, cameraId, null, 4), 3))
                    }
                    collection = ArrayList(CollectionUtils.sizeOrDefault(list, 10))
                    iterator = list.iterator()
                }
                while (iterator.hasNext()) {
                    val deferred = iterator.next() as Deferred<Any?>
                    capturedT = collection
                    capturedU = iterator
                    capturedV = collection
                    label = 1
                    val item = deferred.await(this)
                    if (item === suspended) {
                        return suspended
                    }
                    collection.add(item as CameraDetails?)
                }
                val cameras = collection as List<*>?
                if (cameras != null) {
                    return cameras
                }
                return EmptyCollections.EMPTY_LIST
            }
            // Any previous job is cancelled and joined before loading. This prevents an older load
            // for this page from finishing later and overwriting the items.
            2 -> {
                val pageState = capturedV as PageState
                val pageIndex = pageState.pageIndex
                val state = label
                val target: PageState
                val loaded: Any?
                if (state == 2) {
                    target = capturedT as PageState
                    ExceptionHelper.throwOnFailure(result)
                    loaded = result
                } else {
                    val scope: CoroutineScope
                    if (state != 0) {
                        if (state != 1) {
                            Logger2.illegalState("call to 'resume' before 'invoke' with coroutine")
                            return null
                        }
                        scope = capturedT as CoroutineScope
                        ExceptionHelper.throwOnFailure(result)
                    } else {
                        ExceptionHelper.throwOnFailure(result)
                        scope = capturedT as CoroutineScope
                        val job = capturedU as Job?
                        if (job != null) {
                            capturedT = scope
                            label = 1
                            if (RuntimeHelpers.cancelAndJoin(job, this) === suspended) {
                                return suspended
                            }
                        }
                    }
                    ScopeUtils.ensureActive(scope)
                    val loader = captured as PageItemLoader
                    capturedT = pageState
                    label = 2
                    loaded = loader.load(pageIndex, this)
                    if (loaded === suspended) {
                        return suspended
                    }
                    target = pageState
                }
                val items = loaded as List<*>?
                target.items = items
                // itemsByKey stays null when items is null. On duplicate keys the last item wins,
                // but it keeps the position where that key was first inserted. The initial
                // capacity is at least 16.
                var itemsByKey: LinkedHashMap<Any?, Any?>? = null
                if (items != null) {
                    val capacity = RuntimeHelpers.mapCapacity(CollectionUtils.sizeOrDefault(items, 10))
                    itemsByKey = LinkedHashMap(if (capacity >= 16) capacity else 16)
                    for (item in items) {
                        itemsByKey.put((item as PageItem).key, item)
                    }
                }
                target.itemsByKey = itemsByKey
                // The callback fires only after both items and itemsByKey are set.
                pageState.onUpdated.invoke(pageIndex)
                return unit
            }
            // Unlike the page load, the previous job is joined, not cancelled. An edit in progress
            // therefore finishes before this one is applied.
            3 -> {
                val editInfo = captured as FormEditInfo?
                val editor = capturedU as FormEditor
                val editInfos = editor.formEditInfos
                val state = label
                if (state != 0) {
                    if (state != 1) {
                        // On resume after applyEdit, the edit is recorded and persisted exactly as
                        // on the direct path below.
                        if (state == 2) {
                            ExceptionHelper.throwOnFailure(result)
                            editInfos.add(editInfo)
                            editor.savedStateHandle.put(editInfos, "formEditInfos")
                            return unit
                        }
                        Logger2.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ExceptionHelper.throwOnFailure(result)
                } else {
                    ExceptionHelper.throwOnFailure(result)
                    val job = capturedT as Job?
                    if (job != null) {
                        label = 1
                        if (job.join(this) === suspended) {
                            return suspended
                        }
                    }
                }
                val service = (capturedV as FormSession).service as PdfServiceRunner?
                label = 2
                FormEditor.descriptor
                if (editor.applyEdit(service, editInfo, this) === suspended) {
                    return suspended
                }
                editInfos.add(editInfo)
                editor.savedStateHandle.put(editInfos, "formEditInfos")
                return unit
            }
            // Writes the base64 PDF into the cache under loan_docs, then opens it on the main
            // dispatcher. If the write fails, the file is null and the open step still runs.
            4 -> {
                val context = capturedT as Context
                val state = label
                if (state != 0) {
                    if (state == 1) {
                        ExceptionHelper.throwOnFailure(result)
                    } else {
                        Logger2.illegalState("call to 'resume' before 'invoke' with coroutine")
                        unit = null
                    }
                } else {
                    ExceptionHelper.throwOnFailure(result)
                    val encodedPdf = capturedU as String?
                    val filePrefix = capturedV as String?
                    var file: File? = null
                    try {
                        val directory = File(context.cacheDir, "loan_docs")
                        if (!directory.exists()) {
                            directory.mkdirs()
                        }
                        // Earlier copies of the same document are removed before writing a new one.
                        val staleFiles = directory.listFiles(CachedPdfFilter(filePrefix))
                        if (staleFiles != null) {
                            for (staleFile in staleFiles) {
                                staleFile.delete()
                            }
                        }
                        // Flag 0 is Base64.DEFAULT. Malformed input throws, and that is handled by
                        // the catch below.
                        val bytes = Base64.decode(encodedPdf, 0)
                        // createTempFile adds a random part between the prefix and ".pdf", so each
                        // save gets a new name. This is why older copies are found by prefix and
                        // deleted.
                        file = File.createTempFile(filePrefix + "_", ".pdf", directory)
                        val stream = io.sentry.config.a.f(FileOutputStream(file), file)
                        try {
                            stream.write(bytes)
                        } catch (e: Throwable) {
                            CloseUtils.closeFinally(stream, e)
                            throw e
                        }
                        // This close runs only on success. The failure path closes the stream
                        // through closeFinally.
                        stream.close()
                    } catch (e: Throwable) {
                        val error = ReportedError(
                            context.getString(R.string.savePdfToCache),
                            null,
                            mapOf("operation" to "savePdfToCache"),
                            e
                        )
                        // A failure while reporting is ignored, so that the open step still runs.
                        try {
                            val appContext = AppContextHolder.appContext
                            val userId = ValueHolder(appContext, 16).readString("userId")
                            io.sentry.q4.a(error, ErrorScopeConfigurator(5, userId, error))
                        } catch (ignored: Exception) {
                        }
                        file = null
                    }
                    DispatcherHolder.DEFAULT
                    val dispatcher = MainDispatcherHolder.main
                    val openTask = PdfFileTask(file, context, captured as String?, null, 0)
                    label = 1
                    if (CoroutineBuilders.withContext(dispatcher, openTask, this) === suspended) {
                        unit = suspended
                    }
                }
                return unit
            }
            // Waits for the previous job without cancelling it, then launches the layout update in
            // the scope and returns without waiting for it.
            5 -> {
                val state = label
                val scope: CoroutineScope
                if (state != 0) {
                    if (state != 1) {
                        Logger2.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    scope = capturedT as CoroutineScope
                    ExceptionHelper.throwOnFailure(result)
                } else {
                    ExceptionHelper.throwOnFailure(result)
                    scope = capturedT as CoroutineScope
                    val job = capturedU as Job?
                    if (job != null) {
                        capturedT = scope
                        label = 1
                        if (job.join(this) === suspended) {
                            return suspended
                        }
                    }
                }
                CoroutineBuilders.launch(scope, null, null, PdfViewTask(capturedV as PageLayoutState?, captured as PdfView?, null, 17), 3)
                return unit
            }
            // Waits for the previous job, then starts the three binding updates concurrently
            // without waiting for them.
            6 -> {
                val view = captured as PdfView?
                val binding = capturedV as ViewerBinding?
                val state = label
                val scope: CoroutineScope
                if (state != 0) {
                    if (state != 1) {
                        Logger2.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    scope = capturedT as CoroutineScope
                    ExceptionHelper.throwOnFailure(result)
                } else {
                    ExceptionHelper.throwOnFailure(result)
                    scope = capturedT as CoroutineScope
                    val job = capturedU as Job?
                    if (job != null) {
                        capturedT = scope
                        label = 1
                        if (job.join(this) === suspended) {
                            return suspended
                        }
                    }
                }
                CoroutineBuilders.launch(scope, null, null, ViewerUpdateTask(binding, view, null, 0), 3)
                CoroutineBuilders.launch(scope, null, null, ViewerUpdateTask(binding, view, null, 1), 3)
                CoroutineBuilders.launch(scope, null, null, ViewerUpdateTask(binding, view, null, 2), 3)
                return unit
            }
            // Waits for the previous job, then starts the two selection updates concurrently
            // without waiting for them.
            7 -> {
                val view = captured as PdfView?
                val selection = capturedV as SelectionState?
                val state = label
                val scope: CoroutineScope
                if (state != 0) {
                    if (state != 1) {
                        Logger2.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    scope = capturedT as CoroutineScope
                    ExceptionHelper.throwOnFailure(result)
                } else {
                    ExceptionHelper.throwOnFailure(result)
                    scope = capturedT as CoroutineScope
                    val job = capturedU as Job?
                    if (job != null) {
                        capturedT = scope
                        label = 1
                        if (job.join(this) === suspended) {
                            return suspended
                        }
                    }
                }
                CoroutineBuilders.launch(scope, null, null, SelectionUpdateTask(selection, view, null, 0), 3)
                CoroutineBuilders.launch(scope, null, null, SelectionUpdateTask(selection, view, null, 1), 3)
                return unit
            }
            // Waits for the previous job, then launches the overlay update without waiting for it.
            8 -> {
                val state = label
                val scope: CoroutineScope
                if (state != 0) {
                    if (state != 1) {
                        Logger2.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    scope = capturedT as CoroutineScope
                    ExceptionHelper.throwOnFailure(result)
                } else {
                    ExceptionHelper.throwOnFailure(result)
                    scope = capturedT as CoroutineScope
                    val job = capturedU as Job?
                    if (job != null) {
                        capturedT = scope
                        label = 1
                        if (job.join(this) === suspended) {
                            return suspended
                        }
                    }
                }
                CoroutineBuilders.launch(scope, null, null, PdfViewTask(capturedV as ViewerOverlay?, captured as PdfView?, null, 18), 3)
                return unit
            }
            // The mutex is held for the whole run of the block. It is released on every exit:
            // failure while starting the block, failure delivered on resume at label 2, and normal
            // completion. A failure while waiting for the lock at label 1 propagates before any
            // unlock.
            9 -> {
                val state = label
                val mutex: MutexLock
                if (state == 2) {
                    mutex = capturedT as MutexLock
                    try {
                        ExceptionHelper.throwOnFailure(result)
                    } catch (e: Throwable) {
                        mutex.unlock(null)
                        throw e
                    }
                } else {
                    val block: Function2<Any?, Any?, Any?>?
                    if (state != 0) {
                        if (state != 1) {
                            Logger2.illegalState("call to 'resume' before 'invoke' with coroutine")
                            return null
                        }
                        block = capturedU as Function2<Any?, Any?, Any?>?
                        mutex = capturedT as MutexLock
                        ExceptionHelper.throwOnFailure(result)
                    } else {
                        ExceptionHelper.throwOnFailure(result)
                        mutex = capturedV as MutexLock
                        block = captured as Function2<Any?, Any?, Any?>?
                        capturedT = mutex
                        capturedU = block
                        label = 1
                        if (mutex.lock(null, this) === suspended) {
                            return suspended
                        }
                    }
                    val outcome: Any?
                    try {
                        val guarded = GuardedBlockTask(block, null, 2)
                        capturedT = mutex
                        // The block has been handed to the guarded task, so it is not kept across
                        // the suspension. Only the mutex is needed to unlock later.
                        capturedU = null
                        label = 2
                        outcome = ScopeUtils.coroutineScope(guarded, this)
                    } catch (e: Throwable) {
                        mutex.unlock(null)
                        throw e
                    }
                    if (outcome === suspended) {
                        return suspended
                    }
                }
                mutex.unlock(null)
                return unit
            }
            // Runs the lifecycle block on Main.immediate. The result is Unit unless the call
            // suspends.
            10 -> {
                val state = label
                if (state != 0) {
                    if (state == 1) {
                        ExceptionHelper.throwOnFailure(result)
                    } else {
                        Logger2.illegalState("call to 'resume' before 'invoke' with coroutine")
                        unit = null
                    }
                } else {
                    ExceptionHelper.throwOnFailure(result)
                    val scope = capturedT as CoroutineScope
                    DispatcherHolder.DEFAULT
                    val dispatcher = MainDispatcherHolder.main.immediate
                    val lifecycleBlock = androidx.lifecycle.d(
                        capturedU as LifecycleHandle?,
                        capturedV as LifecycleStateValue?,
                        scope,
                        captured as LifecycleSuspendBlock?,
                        null
                    )
                    label = 1
                    if (CoroutineBuilders.withContext(dispatcher, lifecycleBlock, this) === suspended) {
                        unit = suspended
                    }
                }
                return unit
            }
            // The service result, which may be the suspension marker, is returned directly.
            11 -> {
                val state = label
                var outcome: Any? = null
                if (state != 0) {
                    if (state == 1) {
                        ExceptionHelper.throwOnFailure(result)
                        outcome = result
                    } else {
                        Logger2.illegalState("call to 'resume' before 'invoke' with coroutine")
                    }
                } else {
                    ExceptionHelper.throwOnFailure(result)
                    val scope = capturedT as CoroutineScope
                    val service = capturedU as PdfServiceRunner
                    val range = capturedV as PageRange?
                    val text = captured as String?
                    val query = ContentQueryTask(range, scope, text)
                    label = 1
                    outcome = service.execute(query, this)
                }
                return outcome
            }
            // Cancels any previous selection job, runs the loader, publishes the result, and
            // reports only unimplemented or dead remote service failures.
            12 -> {
                val selection = capturedU as SelectionState
                val events = selection.uiEvents
                val state = label
                if (state == 4) {
                    ExceptionHelper.throwOnFailure(result)
                    return unit
                }
                if (state < 0 || state > 4) {
                    Logger2.illegalState("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
                if (state == 0) {
                    ExceptionHelper.throwOnFailure(result)
                    val job = capturedT as Job?
                    if (job != null) {
                        label = 1
                        if (RuntimeHelpers.cancelAndJoin(job, this) === suspended) {
                            return suspended
                        }
                    }
                } else if (state == 1) {
                    ExceptionHelper.throwOnFailure(result)
                }
                val failure: RemoteException
                try {
                    if (state == 3) {
                        ExceptionHelper.throwOnFailure(result)
                        return unit
                    }
                    val selected: Any?
                    if (state == 2) {
                        ExceptionHelper.throwOnFailure(result)
                        selected = result
                    } else {
                        val loader = captured as Function1<Any?, Any?>
                        label = 2
                        selected = loader.invoke(this)
                        if (selected === suspended) {
                            return suspended
                        }
                    }
                    // When the loader returns null, the current selection is left untouched and no
                    // events are emitted.
                    val newResult = (selected as SelectionResult?) ?: return unit
                    val current = selection.selectionResult
                    // The previous value is not used, so this loop is an atomic unconditional
                    // replace. It retries only if another writer changed the value in between.
                    do {
                        val previous = current.value
                    } while (!current.compareAndSet(previous, newResult))
                    // tryEmit does not suspend. The SelectionEvent below uses emit and may suspend
                    // at label 3.
                    events.tryEmit(SelectionCleared.INSTANCE)
                    if (selection.selectionAnchor == null) {
                        val event = SelectionEvent(true)
                        label = 3
                        if (events.emit(event, this) === suspended) {
                            return suspended
                        }
                    }
                    return unit
                } catch (e: RemoteException) {
                    failure = e
                }
                // Only unimplemented or dead remote services are reported; anything else propagates.
                val message = failure.message
                // Same filter as in the page-bitmap body. Matching "unimplemented" ignores case,
                // and a null message passes only for DeadObjectException.
                if ((message == null || !StringMatching.contains(message, "unimplemented", true))
                    && failure !is DeadObjectException
                ) {
                    throw failure
                }
                val event = PdfErrorEvent(ValueHolder(11, "contentSelection", capturedV as PageRange?), failure, 8)
                val errors = selection.errorFlow
                label = 4
                if (errors.emit(event, this) !== suspended) {
                    return unit
                }
                return suspended
            }
            // Fetches ForegroundInfo from the worker and passes it to the notifier. A null
            // ForegroundInfo is reported as an illegal state that names the worker class.
            13 -> {
                val workerClassName = (capturedU as WorkSpecRecord).workerClassName
                val worker = capturedT as WorkerTask
                val state = label
                val info: Any?
                if (state != 0) {
                    if (state != 1) {
                        if (state == 2) {
                            ExceptionHelper.throwOnFailure(result)
                            return result
                        }
                        Logger2.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ExceptionHelper.throwOnFailure(result)
                    info = result
                } else {
                    ExceptionHelper.throwOnFailure(result)
                    val future = worker.getForegroundInfoAsync()
                    label = 1
                    info = WorkerFutures.awaitForWorker(future, worker, this)
                    if (info === suspended) {
                        return suspended
                    }
                }
                val foregroundInfo = info as ForegroundDetails?
                if (foregroundInfo == null) {
                    Logger2.illegalState("Worker was marked important ($workerClassName) but did not provide ForegroundInfo")
                    return null
                }
                val tag = WorkTags.TAG
                WorkLogger.get().debug(tag, "Updating notification for " + workerClassName)
                val future = (capturedV as ForegroundNotifier).setForegroundAsync(captured as Context?, worker.params.id, foregroundInfo)
                label = 2
                val updated = ListenableFutures.await(future, this)
                if (updated !== suspended) {
                    return updated
                }
                return suspended
            }
            14 -> return collectDeviceData(result)
            else -> {
                val request = captured as SdkRequestContext
                val detector = capturedV as EmulatorDetector
                val flag = capturedU as Ref.BooleanRef
                val state = label
                // Labels 0 to 2 are the only resume points.
                if (state < 0 || state > 2) {
                    Logger2.illegalState("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
                // The three stages run in order, and each runs only while the flag is still false.
                // The probe check comes first, then runDetection, then the package scan. The
                // caller reads the outcome from the shared flag, not from the return value.
                if (state == 0) {
                    ExceptionHelper.throwOnFailure(result)
                }
                try {
                    if (state == 0) {
                        if (!flag.element) {
                            val check = detector.check
                            capturedT = flag
                            label = 1
                            val checked = (check as DeviceProbe).runCheck()
                            if (checked === suspended) {
                                return suspended
                            }
                            flag.element = checked as Boolean
                        }
                    } else if (state == 1) {
                        val target = capturedT as Ref.BooleanRef
                        ExceptionHelper.throwOnFailure(result)
                        target.element = result as Boolean
                    }
                    if (state != 2) {
                        if (!flag.element) {
                            capturedT = flag
                            label = 2
                            val detected = EmulatorDetector.runDetection(detector, request, this)
                            if (detected === suspended) {
                                return suspended
                            }
                            flag.element = detected as Boolean
                        }
                    } else {
                        val target = capturedT as Ref.BooleanRef
                        ExceptionHelper.throwOnFailure(result)
                        target.element = result as Boolean
                    }
                    // Last resort: look for launchable activities of known emulator packages.
                    if (!flag.element) {
                        EmulatorDetector.detectionState
                        val packages = KnownPackages.emulatorPackages
                        var found = false
                        if (packages.isNotEmpty()) {
                            val packageManager = detector.context.packageManager
                            for (packageName in packages) {
                                val launchIntent = packageManager.getLaunchIntentForPackage(packageName)
                                if (launchIntent != null) {
                                    val activities = packageManager.queryIntentActivities(
                                        launchIntent,
                                        PackageManager.MATCH_DEFAULT_ONLY
                                    )
                                    if (!activities.isEmpty()) {
                                        found = true
                                        break
                                    }
                                }
                            }
                        }
                        // If the package list is empty, this sets the flag to false.
                        flag.element = found
                    }
                    return unit
                } catch (e: Exception) {
                    // Any exception is reported and swallowed. The flag keeps whatever value the
                    // last completed stage set, or its original value if none completed.
                    SdkError("EmulatorDetector", "isEmulator : ${e.message}", null, request.identifier)
                    SdkState.EMPTY
                    return unit
                }
            }
        }
    }
}
