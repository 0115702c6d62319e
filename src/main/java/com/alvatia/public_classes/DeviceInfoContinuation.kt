@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "UNCHECKED_CAST")

package com.alvatia.public_classes

import java.util.HashMap
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda

/**
 * Suspend lambda shared by several device checks. [selector] picks the check
 * that runs. Each check suspends once, through [AndroidUtils].
 */
class DeviceInfoContinuation(
    val source: ContextSource,
    val request: RequestContext,
    completion: Continuation<Any?>?,
    val selector: Int,
) : SuspendLambda(2, completion), Function2<CoroutineScope, Continuation<Any?>, Any?> {

    var label = 0

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val completion = completion as Continuation<Any?>
        // Any selector outside 0..13 becomes 14, which the when below runs through its else branch
        // as the app-tampering check.
        return DeviceInfoContinuation(source, request, completion, if (selector in 0..13) selector else 14)
    }

    override fun invoke(p1: CoroutineScope, p2: Continuation<Any?>): Any? {
        // Builds a fresh instance rather than reusing this one, so every invocation starts at
        // label 0 with the same clamped selector.
        return DeviceInfoContinuation(source, request, p2, if (selector in 0..13) selector else 14)
            .invokeSuspend(Result.success(Unit))
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        val result: Any? = result.value
        // Used as the third argument for the factory-reset and app set ID checks.
        val emptyMap = emptyMap<Any?, Any?>()
        val coroutineSingletons = COROUTINE_SUSPENDED
        var value = result
        when (label) {
            0 -> {
                ExceptionHelper.throwOnFailure(value)
                value = when (selector) {
                    0 -> {
                        val requestId = request.requestId
                        val block = suspend { DeviceInfoCollector(source).wifiSecurity }
                        // The label is set before the call so that, if safeCall suspends, the
                        // later resume enters branch 1 and returns the result instead of starting
                        // the check again.
                        label = 1
                        AndroidUtils.safeCall("getCurrentWifiSecurity", requestId, null, block, this)
                    }
                    1 -> {
                        val requestId = request.requestId
                        // A new map is built on each run, so separate runs never share this
                        // argument.
                        val defaultValue = HashMap<String, Any?>()
                        val block = suspend { DeviceInfoCollector(source).appPermissionFlags }
                        label = 1
                        AndroidUtils.safeCall("getManifestPermissionsStatus", requestId, defaultValue, block, this)
                    }
                    2 -> {
                        // The security-check branches go through safeRequestCall with the whole
                        // request, while the others pass only its requestId.
                        val securityChecks = source.securityChecks.value
                        label = 1
                        AndroidUtils.safeRequestCall(
                            "mockLocationResponse",
                            request,
                            EnvironmentCheckCoroutine(securityChecks, request, 7),
                            this
                        )
                    }
                    3 -> {
                        val requestId = request.requestId
                        val block = suspend { extraRootParams(source) }
                        label = 1
                        AndroidUtils.safeCall("fetchExtraRootParams", requestId, null, block, this)
                    }
                    4 -> {
                        val securityChecks = source.securityChecks.value
                        label = 1
                        AndroidUtils.safeRequestCall(
                            "GPSLocation",
                            request,
                            EnvironmentCheckCoroutine(securityChecks, request, 0),
                            this
                        )
                    }
                    5 -> {
                        val requestId = request.requestId
                        val block = suspend { gsfId(source) }
                        label = 1
                        AndroidUtils.safeCall("getGsfId", requestId, "", block, this)
                    }
                    6 -> {
                        val securityChecks = source.securityChecks.value
                        label = 1
                        AndroidUtils.safeRequestCall(
                            "isRooted",
                            request,
                            EnvironmentCheckCoroutine(securityChecks, request, 8),
                            this
                        )
                    }
                    7 -> {
                        val requestId = request.requestId
                        val block = suspend { signingCertificateSha1(source) }
                        label = 1
                        AndroidUtils.safeCall("getSHA1", requestId, "", block, this)
                    }
                    8 -> {
                        val requestId = request.requestId
                        val block = suspend { pathsByTime(source) }
                        label = 1
                        AndroidUtils.safeCall("getSupportingFactoryResetFiles", requestId, emptyMap, block, this)
                    }
                    9 -> {
                        val requestId = request.requestId
                        val block = suspend { widevineDrmId(source) }
                        label = 1
                        AndroidUtils.safeCall("getWidevineDrmId", requestId, "", block, this)
                    }
                    10 -> {
                        val requestId = request.requestId
                        val block = suspend { appSetIdInfo(source) }
                        label = 1
                        AndroidUtils.safeCall("getAppSetID", requestId, emptyMap, block, this)
                    }
                    11 -> {
                        val requestId = request.requestId
                        val block = suspend { installedUserApps(source) }
                        label = 1
                        AndroidUtils.safeCall("getApplicationList", requestId, emptyList<Any?>(), block, this)
                    }
                    12 -> {
                        val requestId = request.requestId
                        val block = suspend { batteryStatus(source) }
                        label = 1
                        AndroidUtils.safeCall("getBatteryChargeStatus", requestId, "", block, this)
                    }
                    13 -> {
                        val securityChecks = source.securityChecks.value
                        label = 1
                        AndroidUtils.safeRequestCall(
                            "isHooking",
                            request,
                            EnvironmentCheckCoroutine(securityChecks, request, 4),
                            this
                        )
                    }
                    else -> {
                        val securityChecks = source.securityChecks.value
                        label = 1
                        AndroidUtils.safeRequestCall(
                            "isAppTampering",
                            request,
                            EnvironmentCheckCoroutine(securityChecks, request, 1),
                            this
                        )
                    }
                }
                // The suspended marker is passed straight up, and the real value arrives later
                // through invokeSuspend with label 1.
                if (value == coroutineSingletons) {
                    return coroutineSingletons
                }
            }
            // Rethrows a failed result. Otherwise the resumed value is the check's result and is
            // returned unchanged.
            1 -> ExceptionHelper.throwOnFailure(value)
            else -> {
                // Only a label other than 0 or 1 reaches here, and null is returned after the
                // state error.
                Logger2.illegalState("call to 'resume' before 'invoke' with coroutine")
                value = null
            }
        }
        return value
    }
}
