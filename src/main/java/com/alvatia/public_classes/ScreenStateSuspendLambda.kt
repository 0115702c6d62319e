/*
 * Runs one of five groups of checks as a coroutine state machine. kind picks the group; each group
 * launches its checks with CoroutineBuilders.async in the given scope, awaits them all and folds
 * the results into a response object. invoke gets a fresh instance holding the scope from create,
 * then starts invokeSuspend. label records whether that instance is starting or resuming after
 * awaitAll suspended. Kind 1 also sets several shared flags when a further check, run under
 * GuardedSlot.lock, returns true.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "UNCHECKED_CAST")

package com.alvatia.public_classes

import com.alvatia.public_classes.RemoteConfigManager as CoroutineSupport
import com.alvatia.public_classes.EnvironmentDetectionCoroutine as BatteryState
import com.alvatia.public_classes.FridaResponse as ChecksResult
import com.alvatia.public_classes.SubstrateResponse as SplitResult
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

/**
 * Acts as both the coroutine and its Function2 entry point; arity and completion pass straight to
 * SuspendLambda.
 */
@Suppress("UNCHECKED_CAST")
class ScreenStateSuspendLambda(arity: Int, completion: Continuation<Any?>?, val kind: Int) :
    SuspendLambda(arity, completion), Function2<Any?, Any?, Any?> {

    /**
     * Is 0 before the first run and 1 while waiting on awaitAll. Any other value makes a dispatch
     * method log an error and return null.
     */
    var label: Int = 0
    /**
     * Holds the CoroutineScope set by create. Each dispatch method casts it at label 0, so a
     * lambda not made through create fails at that cast.
     */
    var scope: Any? = null

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val completion = completion as Continuation<Any?>
        // Kinds outside 0..3 become 4, so the else branch of invokeSuspend handles them. The scope
        // passed in becomes the CoroutineScope the checks launch in.
        val lambda = ScreenStateSuspendLambda(2, completion, if (kind in 0..3) kind else 4)
        lambda.scope = value
        return lambda
    }

    /**
     * Each call builds a new lambda through create, so a shared instance carries no label from one
     * call to the next.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? =
        (create(p1 as CoroutineScope, p2 as Continuation<Any?>) as ScreenStateSuspendLambda)
            .invokeSuspend(Result.success(Unit))

    override fun invokeSuspend(result: Result<Any?>): Any? {
        // Reads the raw Result value: either the success value or a failure, which the label
        // branches hand to ExceptionHelper.throwOnFailure.
        val result: Any? = result.value
        return when (kind) {
            0 -> dispatchCase0(result)
            1 -> dispatchCase1(result)
            2 -> dispatchCase2(result)
            3 -> dispatchCase3(result)
            else -> dispatchCase4(result)
        }
    }

    /**
     * Kind 0 awaits a single check.
     */
    private fun dispatchCase0(result: Any?): Any? {
        var awaited = result
        when (label) {
            0 -> {
                ExceptionHelper.throwOnFailure(result)
                val deferreds = arrayOf(
                    CoroutineBuilders.async(scope as CoroutineScope, null, BatteryChargingState(2, null, 7), 3)
                )
                // label must be set before awaitAll. If awaitAll suspends, the resume re-enters
                // with label 1 and the awaited list as result.
                label = 1
                awaited = CoroutineBuilders.awaitAll(deferreds, this)
                if (awaited === COROUTINE_SUSPENDED) {
                    return COROUTINE_SUSPENDED
                }
            }
            // On resume, result holds the awaited list, or a failure that throwOnFailure raises.
            1 -> ExceptionHelper.throwOnFailure(result)
            else -> {
                Logger2.logError("call to 'resume' before 'invoke' with coroutine")
                return null
            }
        }
        // The one awaited value is a list of strings. The response flags it as found when that
        // list is non-empty.
        val popups = (awaited as List<*>)[0] as List<String>
        return ScreenStateResult(popups, !popups.isEmpty())
    }

    private fun dispatchCase1(result: Any?): Any? {
        var awaited = result
        when (label) {
            0 -> {
                ExceptionHelper.throwOnFailure(result)
                val taskScope = scope as CoroutineScope
                val deferreds = arrayOf(
                    CoroutineBuilders.async(taskScope, null, BatteryChargingState(2, null, 13), 3),
                    CoroutineBuilders.async(taskScope, null, BatteryChargingState(2, null, 10), 3),
                    CoroutineBuilders.async(taskScope, null, BatteryChargingState(2, null, 9), 3)
                )
                label = 1
                awaited = CoroutineBuilders.awaitAll(deferreds, this)
                if (awaited === COROUTINE_SUSPENDED) {
                    return COROUTINE_SUSPENDED
                }
            }
            1 -> ExceptionHelper.throwOnFailure(result)
            else -> {
                Logger2.logError("call to 'resume' before 'invoke' with coroutine")
                return null
            }
        }
        // The three awaited values are, in order, the emulator flag, the findings list and the
        // low-power flag.
        return buildChecksResult(awaited as List<*>)
    }

    /**
     * Example: threats ["x"] with injected false gives detected true and injected false. No
     * threats with injected true makes both true.
     */
    private fun dispatchCase3(result: Any?): Any? {
        var awaited = result
        when (label) {
            0 -> {
                ExceptionHelper.throwOnFailure(result)
                val taskScope = scope as CoroutineScope
                val deferreds = arrayOf(
                    CoroutineBuilders.async(taskScope, null, BatteryState(2, null, 2), 3),
                    CoroutineBuilders.async(taskScope, null, BatteryState(2, null, 1), 3)
                )
                label = 1
                awaited = CoroutineBuilders.awaitAll(deferreds, this)
                if (awaited === COROUTINE_SUSPENDED) {
                    return COROUTINE_SUSPENDED
                }
            }
            1 -> ExceptionHelper.throwOnFailure(result)
            else -> {
                Logger2.logError("call to 'resume' before 'invoke' with coroutine")
                return null
            }
        }
        val results = awaited as List<*>
        val injectedValue = results[0]
        val threats = results[1] as List<String>
        val detected = !threats.isEmpty() || injectedValue as Boolean
        val injected = injectedValue as Boolean
        return VirtualXposedResponse(detected, injected, threats)
    }

    /**
     * Reports detection when either awaited list is non-empty; both lists go into the response
     * unchanged.
     */
    private fun dispatchCase4(result: Any?): Any? {
        var awaited = result
        when (label) {
            0 -> {
                ExceptionHelper.throwOnFailure(result)
                val taskScope = scope as CoroutineScope
                val deferreds = arrayOf(
                    CoroutineBuilders.async(taskScope, null, BatteryState(2, null, 6), 3),
                    CoroutineBuilders.async(taskScope, null, BatteryState(2, null, 5), 3)
                )
                label = 1
                awaited = CoroutineBuilders.awaitAll(deferreds, this)
                if (awaited === COROUTINE_SUSPENDED) {
                    return COROUTINE_SUSPENDED
                }
            }
            1 -> ExceptionHelper.throwOnFailure(result)
            else -> {
                Logger2.logError("call to 'resume' before 'invoke' with coroutine")
                return null
            }
        }
        val results = awaited as List<*>
        val hooks = results[0] as List<String>
        val others = results[1] as List<String>
        return SandHookResponse(!hooks.isEmpty() || !others.isEmpty(), hooks, others)
    }

    /**
     * Kind 2 sets bad when either the files list or the dirs list is non-empty.
     */
    private fun dispatchCase2(result: Any?): Any? {
        var awaited = result
        when (label) {
            0 -> {
                ExceptionHelper.throwOnFailure(result)
                val taskScope = scope as CoroutineScope
                val deferreds = arrayOf(
                    CoroutineBuilders.async(taskScope, null, BatteryChargingState(2, null, 16), 3),
                    CoroutineBuilders.async(taskScope, null, BatteryChargingState(2, null, 14), 3)
                )
                label = 1
                awaited = CoroutineBuilders.awaitAll(deferreds, this)
                if (awaited === COROUTINE_SUSPENDED) {
                    return COROUTINE_SUSPENDED
                }
            }
            1 -> ExceptionHelper.throwOnFailure(result)
            else -> {
                Logger2.logError("call to 'resume' before 'invoke' with coroutine")
                return null
            }
        }
        val results = awaited as List<*>
        val files = results[0] as List<String>
        val dirs = results[1] as List<String>
        val bad = !files.isEmpty() || !dirs.isEmpty()
        return SplitResult(bad, files, dirs)
    }

    /**
     * detected is true when the emulator or low-power flag is set or findings is non-empty. For
     * example, false, false and ["a"] give true.
     */
    private fun buildChecksResult(values: List<*>): ChecksResult {
        val emulatorValue = values[0]
        val findingsValue = values[1]
        val lowPowerValue = values[2]
        val emulator = emulatorValue as Boolean
        val detected = emulator || lowPowerValue as Boolean || !(findingsValue as List<*>).isEmpty()

        val flagged = try {
            val action = IndexedFunction(6)
            // IndexedFunction(6) runs on IndexedFunction(8) while holding GuardedSlot.lock. The
            // finally blocks clear GuardedSlot.value and PendingSlot.value even when it throws.
            val outcome = synchronized(GuardedSlot.lock) {
                try {
                    action.invoke(IndexedFunction(8))
                } finally {
                    GuardedSlot.value = null
                }
            }
            outcome as Boolean
        } finally {
            PendingSlot.value = null
        }

        // A true outcome sets five shared flags to true and emulatorFlow to false. A false outcome
        // leaves all six untouched.
        if (flagged) {
            SdkInstance.enabledState.value = true
            CoroutineSupport.getDebugFlag().value = true
            OnboardingFlags.flag.value = true
            DeviceSignals.emulatorFlow.value = false
            ProxyDetector.proxyFlag.value = true
            AnalyticsFlags.flag.value = true
        }
        val lowPower = lowPowerValue as Boolean
        val findings = findingsValue as List<String>
        return ChecksResult(detected, emulator, lowPower, findings)
    }


    /** The root and hook checks of [DetectionCoroutine], by phase, as the builders' block. */
    private fun BatteryChargingState(arity: Int, completion: Continuation<Any?>?, phase: Int) =
        DetectionCoroutine(phase) as Function2<Any?, Any?, Any?>
}
