/*
 * Runs one of two suspending jobs, chosen by mode, through a single hand-written state machine
 * whose resume point is kept in label. Mode 0 writes a shutdown timestamp into the device info
 * registry and awaits initMandatoryParams(amount). It then finishes the captured broadcast
 * PendingResult, both on success and when the work throws. Mode 1 reads encrypted data from shared
 * preferences, decrypts it, wraps it with the session id and device params into an AppLog, and
 * awaits sending it under a fresh request id. invoke builds a new instance through create and then
 * drives invokeSuspend, and a later resume re-enters invokeSuspend with label 1.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "UNCHECKED_CAST")

package com.alvatia.public_classes

import android.content.BroadcastReceiver
import android.content.Context
import android.util.Base64
import com.calletor.R
import java.util.UUID
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope
import com.alvatia.public_classes.SdkInstance as IntelligenceSdk

// Mode 0 finishes a broadcast after syncing, mode 1 sends the device log.
class PaymentSyncCoroutine : SuspendLambda, Function2<Any?, Any?, Any?> {
    @JvmField
    var label: Int = 0

    @JvmField
    val mode: Int

    @JvmField
    val sdk: IntelligenceSdk

    @JvmField
    val amount: Int

    @JvmField
    var captured: Any? = null

    /**
     * super(2, …) declares arity 2 to match Function2.
     */
    constructor(amount: Int, continuation: Continuation<Any?>?, sdk: IntelligenceSdk) : super(2, continuation) {
        mode = 1
        this.sdk = sdk
        this.amount = amount
    }

    constructor(
        sdk: IntelligenceSdk,
        amount: Int,
        result: BroadcastReceiver.PendingResult?,
        continuation: Continuation<Any?>?,
    ) : super(2, continuation) {
        mode = 0
        this.sdk = sdk
        this.amount = amount
        captured = result
    }

    /**
     * A new instance is made for each start so that label begins at 0. Mode 0 carries the
     * PendingResult over; mode 1 keeps the passed value instead.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        when (mode) {
            0 -> PaymentSyncCoroutine(sdk, amount, captured as BroadcastReceiver.PendingResult?, completion as Continuation<Any?>)
            else -> {
                val coroutine = PaymentSyncCoroutine(amount, completion as Continuation<Any?>, sdk)
                coroutine.captured = value
                coroutine
            }
        } as Continuation<Unit>

    override fun invoke(scope: Any?, completion: Any?): Any? {
        val unit = Unit
        // A non-null scope that is not a CoroutineScope throws ClassCastException here, before any
        // work runs.
        val scopeHandle = scope as CoroutineScope?
        val continuation = completion as Continuation<Any?>
        return when (mode) {
            0 -> (create(scopeHandle, continuation) as PaymentSyncCoroutine).invokeSuspend(Result.success(unit))
            else -> (create(scopeHandle, continuation) as PaymentSyncCoroutine).invokeSuspend(Result.success(unit))
        }
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        val result: Any? = result.value
        var unit: Any? = Unit
        val suspended = COROUTINE_SUSPENDED
        when (mode) {
            0 -> {
                // This is a non-null cast, so a null captured throws before the broadcast could be
                // finished.
                val pendingResult = captured as BroadcastReceiver.PendingResult
                val state = label
                if (state != 0) {
                    if (state != 1) {
                        Logger2.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    // On resume after suspending, a failed result is rethrown, but the broadcast
                    // is finished first so it is not left pending.
                    try {
                        ExceptionHelper.throwOnFailure(result)
                    } catch (e: Throwable) {
                        pendingResult.finish()
                        throw e
                    }
                } else {
                    ExceptionHelper.throwOnFailure(result)
                    try {
                        // If either deviceInfoCollector or registry is null, the timestamp is
                        // skipped and the sync still runs.
                        sdk.deviceInfoCollector?.registry
                            ?.put("shutdownAt", System.currentTimeMillis().toString())
                        // label is set before the call starts so that an asynchronous resume lands
                        // in the state 1 branch.
                        label = 1
                        // If the call finishes without suspending, control falls through to finish
                        // at once. Otherwise finish runs on the later resume.
                        if (suspend { sdk.initMandatoryParams(amount) }.startCoroutineUninterceptedOrReturn(this) === suspended) {
                            return suspended
                        }
                    } catch (e: Throwable) {
                        pendingResult.finish()
                        throw e
                    }
                }
                pendingResult.finish()
                return unit
            }
            else -> {
                val context = sdk.context
                val state = label
                if (state != 0) {
                    if (state == 1) {
                        ExceptionHelper.throwOnFailure(result)
                    } else {
                        Logger2.illegalState("call to 'resume' before 'invoke' with coroutine")
                        // An illegal resume returns null rather than Unit.
                        unit = null
                    }
                } else {
                    ExceptionHelper.throwOnFailure(result)
                    // Missing or empty stored data, or any exception while reading or decrypting,
                    // gives null here. The log is still sent.
                    val decryptedData = try {
                        val sharedPrefs = context.getSharedPreferences(
                            context.getString(R.string.shared_pref_key),
                            Context.MODE_PRIVATE
                        )
                        val encryptedData =
                            sharedPrefs?.getString(context.getString(R.string.internal_data), "")
                        val ivRetrieved =
                            sharedPrefs?.getString(context.getString(R.string.internal_data_iv), "")
                        if (encryptedData != null && encryptedData.isNotEmpty()) {
                            HashUtils.decrypt(
                                encryptedData,
                                ivRetrieved ?: "", HashUtils.getKey()
                            )
                        } else {
                            null
                        }
                    } catch (e: Throwable) {
                        null
                    } as String?
                    val requestMetadata = RequestContext(UUID.randomUUID().toString())
                    val appLogRequest =
                        AppLog(amount, sdk.sessionId, decryptedData, sdk.deviceParams)
                    // label is set before the send starts so that a resume after suspension goes
                    // to the state 1 branch.
                    label = 1
                    if (suspend { IngestionSender.sendAppLog(requestMetadata, appLogRequest, sdk, 0) }.startCoroutineUninterceptedOrReturn(this) === suspended) {
                        unit = suspended
                    }
                }
                return unit
            }
        }
    }
}
