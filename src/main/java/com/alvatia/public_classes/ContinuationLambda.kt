/*
 * Groups nine suspend blocks in one lambda class, choosing the body by type and giving the bodies
 * that need a context access to it through receiver. create and invoke each build a fresh instance
 * with the same receiver and type, so every run starts with label 0, and invoke drives it by
 * calling invokeSuspend with a successful Unit. Each body is a two-step state machine. The first
 * step checks the incoming result, sets label to 1 and hands a child block to
 * CoroutineBuilders.coroutineScope with this as the continuation. The resume step checks the
 * result again and returns it. Types other than 0 to 7 run the same body as type 8.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "UNCHECKED_CAST")

package com.alvatia.public_classes

import android.content.Context
import kotlin.coroutines.Continuation

/**
 * The arity 2 given to SuspendLambda2 matches the Function2 this class implements: a scope and a
 * continuation.
 */
class ContinuationLambda(
    @JvmField val receiver: ContinuationOwner,
    completion: Continuation<Any?>?,
    @JvmField val type: Int
) :
    SuspendLambda2(2, completion), Function2<Any?, Any?, Any?> {
    /**
     * label is 0 before the first step and 1 once the child block has been handed off; it belongs
     * to one instance, which is why create and invoke never reuse this.
     */
    @JvmField
    var label = 0

    /**
     * Copies this lambda for a new completion; the value argument is ignored.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val completion = completion as Continuation<Any?>
        // Each case rebuilds with the same type, except that unknown types become 8, matching the
        // else branch of invokeSuspend.
        return when (type) {
            0 -> ContinuationLambda(receiver, completion, 0)
            1 -> ContinuationLambda(receiver, completion, 1)
            2 -> ContinuationLambda(receiver, completion, 2)
            3 -> ContinuationLambda(receiver, completion, 3)
            4 -> ContinuationLambda(receiver, completion, 4)
            5 -> ContinuationLambda(receiver, completion, 5)
            6 -> ContinuationLambda(receiver, completion, 6)
            7 -> ContinuationLambda(receiver, completion, 7)
            else -> ContinuationLambda(receiver, completion, 8)
        }
    }

    /**
     * Starts a fresh copy at once, with scope unused, and returns whatever that copy's first
     * invokeSuspend step returns.
     */
    override fun invoke(scope: Any?, completion: Any?): Any? {
        val c = completion as Continuation<Any?>
        return when (type) {
            0 -> ContinuationLambda(receiver, c, 0).invokeSuspend(Result.success(Unit))
            1 -> ContinuationLambda(receiver, c, 1).invokeSuspend(Result.success(Unit))
            2 -> ContinuationLambda(receiver, c, 2).invokeSuspend(Result.success(Unit))
            3 -> ContinuationLambda(receiver, c, 3).invokeSuspend(Result.success(Unit))
            4 -> ContinuationLambda(receiver, c, 4).invokeSuspend(Result.success(Unit))
            5 -> ContinuationLambda(receiver, c, 5).invokeSuspend(Result.success(Unit))
            6 -> ContinuationLambda(receiver, c, 6).invokeSuspend(Result.success(Unit))
            7 -> ContinuationLambda(receiver, c, 7).invokeSuspend(Result.success(Unit))
            else -> ContinuationLambda(receiver, c, 8).invokeSuspend(Result.success(Unit))
        }
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        // result.value is an internal member of Result, one reason the file suppresses visibility
        // checks; it holds either the value or a failure, which throwOnFailure checks.
        val result: Any? = result.value
        when (type) {
            0 -> {
                var outcome = result
                // A resume arrives with label 1 and only rethrows a failure before returning the
                // resumed value; any other nonzero label is reported through Logger2 and yields
                // null.
                if (label != 0) {
                    if (label == 1) {
                        ExceptionHelper.throwOnFailure(outcome)
                    } else {
                        Logger2.illegalState("call to 'resume' before 'invoke' with coroutine")
                        outcome = null
                    }
                } else {
                    ExceptionHelper.throwOnFailure(outcome)
                    label = 1
                    // Type 0 runs ScreenStateSuspendLambda variant 4. If coroutineScope suspends,
                    // its return value goes out unchanged and the later resume re-enters with
                    // label 1.
                    outcome = CoroutineBuilders.coroutineScope(ScreenStateSuspendLambda(2, null, 4), this)
                }
                return outcome
            }

            1 -> {
                var outcome = result
                if (label != 0) {
                    if (label == 1) {
                        ExceptionHelper.throwOnFailure(outcome)
                    } else {
                        Logger2.illegalState("call to 'resume' before 'invoke' with coroutine")
                        outcome = null
                    }
                } else {
                    ExceptionHelper.throwOnFailure(outcome)
                    label = 1
                    // Type 1 runs ScreenStateSuspendLambda variant 2.
                    outcome = CoroutineBuilders.coroutineScope(ScreenStateSuspendLambda(2, null, 2), this)
                }
                return outcome
            }

            2 -> {
                var outcome = result
                if (label != 0) {
                    if (label == 1) {
                        ExceptionHelper.throwOnFailure(outcome)
                    } else {
                        Logger2.illegalState("call to 'resume' before 'invoke' with coroutine")
                        outcome = null
                    }
                } else {
                    ExceptionHelper.throwOnFailure(outcome)
                    label = 1
                    // Type 2 runs ScreenStateSuspendLambda variant 1.
                    outcome = CoroutineBuilders.coroutineScope(ScreenStateSuspendLambda(2, null, 1), this)
                }
                return outcome
            }

            3 -> {
                var outcome = result
                if (label != 0) {
                    if (label == 1) {
                        ExceptionHelper.throwOnFailure(outcome)
                    } else {
                        Logger2.illegalState("call to 'resume' before 'invoke' with coroutine")
                        outcome = null
                    }
                } else {
                    ExceptionHelper.throwOnFailure(outcome)
                    label = 1
                    // Type 3 runs ApiRequestAlt instead of a screen-state block; the cast lets
                    // coroutineScope accept it as a plain Function2.
                    outcome = CoroutineBuilders.coroutineScope(ApiRequestAlt(2, null) as Function2<Any?, Any?, Any?>, this)
                }
                return outcome
            }

            4 -> {
                var outcome = result
                if (label != 0) {
                    if (label == 1) {
                        ExceptionHelper.throwOnFailure(outcome)
                    } else {
                        Logger2.illegalState("call to 'resume' before 'invoke' with coroutine")
                        outcome = null
                    }
                } else {
                    ExceptionHelper.throwOnFailure(outcome)
                    label = 1
                    // Types 4, 6 and 8 need receiver.context; when it is null they return null at
                    // once and no child block runs, even though label is already 1.
                    val context: Context? = receiver.context
                    outcome = if (context != null) {
                        val helper = ContextHelper(context)
                        // Type 4 wraps the context in ContextHelper and runs WritingTask variant
                        // 26.
                        CoroutineBuilders.coroutineScope(WritingTask(helper, null, 26), this)
                    } else {
                        null
                    }
                }
                return outcome
            }

            5 -> {
                var outcome = result
                if (label != 0) {
                    if (label == 1) {
                        ExceptionHelper.throwOnFailure(outcome)
                    } else {
                        Logger2.illegalState("call to 'resume' before 'invoke' with coroutine")
                        outcome = null
                    }
                } else {
                    ExceptionHelper.throwOnFailure(outcome)
                    label = 1
                    // Type 5 runs ScreenStateSuspendLambda variant 0.
                    outcome = CoroutineBuilders.coroutineScope(ScreenStateSuspendLambda(2, null, 0), this)
                }
                return outcome
            }

            6 -> {
                var outcome = result
                if (label != 0) {
                    if (label == 1) {
                        ExceptionHelper.throwOnFailure(outcome)
                    } else {
                        Logger2.illegalState("call to 'resume' before 'invoke' with coroutine")
                        outcome = null
                    }
                } else {
                    ExceptionHelper.throwOnFailure(outcome)
                    label = 1
                    val context: Context? = receiver.context
                    outcome = if (context != null) {
                        // Type 6 wraps the context in ContextHelperAlt and runs WritingTask
                        // variant 27.
                        val helper = ContextHelperAlt(context)
                        CoroutineBuilders.coroutineScope(WritingTask(helper, null, 27), this)
                    } else {
                        null
                    }
                }
                return outcome
            }

            7 -> {
                var outcome = result
                if (label != 0) {
                    if (label == 1) {
                        ExceptionHelper.throwOnFailure(outcome)
                    } else {
                        Logger2.illegalState("call to 'resume' before 'invoke' with coroutine")
                        outcome = null
                    }
                } else {
                    ExceptionHelper.throwOnFailure(outcome)
                    label = 1
                    // Type 7 runs ScreenStateSuspendLambda variant 3.
                    outcome = CoroutineBuilders.coroutineScope(ScreenStateSuspendLambda(2, null, 3), this)
                }
                return outcome
            }

            else -> {
                var outcome = result
                if (label != 0) {
                    if (label == 1) {
                        ExceptionHelper.throwOnFailure(outcome)
                    } else {
                        Logger2.illegalState("call to 'resume' before 'invoke' with coroutine")
                        outcome = null
                    }
                } else {
                    ExceptionHelper.throwOnFailure(outcome)
                    label = 1
                    val context: Context? = receiver.context
                    outcome = if (context != null) {
                        // The fallback wraps the context in ContextHelperSecond with argument 1
                        // and runs WritingTask variant 11.
                        val helper = ContextHelperSecond(context, 1)
                        CoroutineBuilders.coroutineScope(WritingTask(helper, null, 11), this)
                    } else {
                        null
                    }
                }
                return outcome
            }
        }
    }
}
