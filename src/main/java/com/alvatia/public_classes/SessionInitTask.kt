/*
 * Runs either an SDK session setup or a cloned-app check as a suspendable task, with resumeLabel
 * recording progress so the object can be re-entered after each suspension. In modes 0 to 2 the
 * SdkInstance's session id is copied into the given Options, updateOptions is awaited when options
 * are given, then SdkInstance.refresh, and the callback receives initResult; only mode 0 first
 * draws a new session id. Mode 3 starts SuspendTask2 in the scope, awaits its string and stores in
 * a shared Ref.BooleanRef whether it names a non-zero user. temp, owner and savedState carry
 * values across suspensions.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST", "EXPOSED_SUPER_CLASS")

package com.alvatia.public_classes

import com.alvatia.intelligence.analytics.event.SdkError
import com.alvatia.public_classes.common.Options
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

/**
 * Suspend task: modes 0 to 2 apply the options to the SDK instance, refresh it and hand its result
 * to the callback; mode 3 checks whether the app runs as a clone.
 */
internal class SessionInitTask : SuspendLambda, (CoroutineScope, Continuation<Any?>) -> Any? {

    /**
     * 0 at start, 1 while updateOptions (or, in mode 3, the await) is pending, 2 while refresh is
     * pending; other values throw on resume.
     */
    var resumeLabel = 0

    val mode: Int

    /**
     * Options in modes 0 to 2, the ClonedAppDetector in mode 3.
     */
    val arg: Any?

    var temp: Any? = null

    /**
     * A one-argument callback in modes 0 to 2, but the ApiParams in mode 3, where only its
     * requestId is read.
     */
    val callback: Any?

    var owner: Any? = null

    /**
     * Holds the SdkInstance in modes 0 to 2; in mode 3 it first holds the scope passed to create
     * and then the Ref.BooleanRef once the task suspends.
     */
    var savedState: Any? = null

    constructor(
        py: SdkInstance?,
        options: Options?,
        continuation: Continuation<Any?>?,
        callback: Function1<*, *>?,
        mode: Int
    ) : super(2, continuation) {
        this.mode = mode
        this.savedState = py
        this.arg = options
        this.callback = callback
    }

    constructor(
        ref: Ref.BooleanRef?,
        detector: ClonedAppDetector?,
        apiParams: ApiParams?,
        continuation: Continuation<Any?>?
    ) : super(2, continuation) {
        this.mode = 3
        this.temp = ref
        this.arg = detector
        this.callback = apiParams
    }

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val callbackArg = callback
        val arg0 = arg
        return when (mode) {
            0 -> SessionInitTask(savedState as SdkInstance?, arg0 as Options?, completion as Continuation<Any?>, callbackArg as Function1<*, *>?, 0)
            1 -> {
                val options = arg0 as Options?
                SessionInitTask(savedState as SdkInstance?, options, completion as Continuation<Any?>, callbackArg as Function1<*, *>?, 1)
            }
            2 -> {
                val options = arg0 as Options?
                SessionInitTask(savedState as SdkInstance?, options, completion as Continuation<Any?>, callbackArg as Function1<*, *>?, 2)
            }
            else -> {
                // Only mode 3 keeps the scope handed to create, because it later launches async in
                // it; modes 0 to 2 ignore that value.
                val task = SessionInitTask(temp as Ref.BooleanRef?, arg0 as ClonedAppDetector?, callbackArg as ApiParams?, completion as Continuation<Any?>)
                task.savedState = value
                task
            }
        } as Continuation<Unit>
    }

    override fun invoke(scope: CoroutineScope, continuation: Continuation<Any?>): Any? {
        return when (mode) {
            0 -> (this.create(scope, continuation) as SessionInitTask).invokeSuspend(Result.success(Unit))
            1 -> (this.create(scope, continuation) as SessionInitTask).invokeSuspend(Result.success(Unit))
            2 -> (this.create(scope, continuation) as SessionInitTask).invokeSuspend(Result.success(Unit))
            else -> (this.create(scope, continuation) as SessionInitTask).invokeSuspend(Result.success(Unit))
        }
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        val unit = Unit
        val callbackArg = callback
        val coroutineSingletons = COROUTINE_SUSPENDED
        // Starts true, so in mode 3 the app counts as a clone unless the path check below clears
        // it.
        var isClonedApp = true
        val arg0 = arg

        when (mode) {
            0 -> {
                val py = savedState as SdkInstance
                val label = resumeLabel
                // Label 2 means refresh has already finished, so control falls straight to the
                // callback; labels 0 and 1 still have to run refresh.
                if (label != 0 && label != 1) {
                    if (label != 2) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    result.getOrThrow()
                } else {
                    // Resuming after updateOptions: the options and instance come back from temp
                    // and owner, where they were saved before suspending.
                    if (label != 0) {
                        val options = temp as Options
                        val savedPy = owner as SdkInstance
                        result.getOrThrow()
                        options.sessionId = savedPy.sessionId
                    } else {
                        result.getOrThrow()
                        // Only mode 0 draws a fresh session id; modes 1 and 2 keep whatever id the
                        // instance already has.
                        py.sessionId = ApiCaller.newSessionId()
                        val options = arg0 as Options?
                        if (options != null) {
                            owner = py
                            temp = options
                            // owner, temp and the label are set before the call so a resumption
                            // from inside updateOptions can finish the same assignment above.
                            resumeLabel = 1
                            if (py.updateOptions(options, this) === coroutineSingletons) {
                                return coroutineSingletons
                            }
                            options.sessionId = py.sessionId
                        }
                    }
                    // The id is also copied into the options the instance currently holds, if it
                    // holds any.
                    val currentOptions = py.options
                    if (currentOptions != null) {
                        currentOptions.sessionId = py.sessionId
                    }
                    owner = null
                    temp = null
                    resumeLabel = 2
                    if (SdkInstance.refresh(py, 1, this, 6) === coroutineSingletons) {
                        return coroutineSingletons
                    }
                }
                (callbackArg as ((Any?) -> Any?)?)?.invoke(py.initResult)
                // The callback, when present, gets initResult once refresh completes, whether
                // directly or after a resume.
                return unit
            }

            // Same steps as mode 0, except the session id is not renewed, the instance's own
            // options are not updated and refresh gets other arguments.
            1 -> {
                val py = savedState as SdkInstance
                val label = resumeLabel
                if (label != 0 && label != 1) {
                    if (label != 2) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    result.getOrThrow()
                } else {
                    if (label != 0) {
                        val options = temp as Options
                        val savedPy = owner as SdkInstance
                        result.getOrThrow()
                        options.sessionId = savedPy.sessionId
                    } else {
                        result.getOrThrow()
                        val options = arg0 as Options?
                        if (options != null) {
                            owner = py
                            temp = options
                            resumeLabel = 1
                            if (py.updateOptions(options, this) === coroutineSingletons) {
                                return coroutineSingletons
                            }
                            options.sessionId = py.sessionId
                        }
                    }
                    owner = null
                    temp = null
                    resumeLabel = 2
                    if (SdkInstance.refresh(py, 2, this, 4) === coroutineSingletons) {
                        return coroutineSingletons
                    }
                }
                (callbackArg as ((Any?) -> Any?)?)?.invoke(py.initResult)
                return unit
            }

            // Identical steps and refresh arguments to mode 1.
            2 -> {
                val py = savedState as SdkInstance
                val label = resumeLabel
                if (label != 0 && label != 1) {
                    if (label != 2) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    result.getOrThrow()
                } else {
                    if (label != 0) {
                        val options = temp as Options
                        val savedPy = owner as SdkInstance
                        result.getOrThrow()
                        options.sessionId = savedPy.sessionId
                    } else {
                        result.getOrThrow()
                        val options = arg0 as Options?
                        if (options != null) {
                            owner = py
                            temp = options
                            resumeLabel = 1
                            if (py.updateOptions(options, this) === coroutineSingletons) {
                                return coroutineSingletons
                            }
                            options.sessionId = py.sessionId
                        }
                    }
                    owner = null
                    temp = null
                    resumeLabel = 2
                    if (SdkInstance.refresh(py, 2, this, 4) === coroutineSingletons) {
                        return coroutineSingletons
                    }
                }
                (callbackArg as ((Any?) -> Any?)?)?.invoke(py.initResult)
                return unit
            }

            else -> {
                var detector = arg0 as ClonedAppDetector?
                val label = resumeLabel
                var value: Any? = null
                var error: Exception? = null
                var ref: Ref.BooleanRef? = null
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    // On resume the detector and ref are read back from owner and savedState; a
                    // failed await is caught into error instead of thrown.
                    detector = owner as ClonedAppDetector?
                    ref = savedState as Ref.BooleanRef
                    try {
                        value = result.getOrThrow()
                    } catch (e: Exception) {
                        error = e
                    }
                } else {
                    result.getOrThrow()
                    // SuspendTask2 is launched in the scope held in savedState before the ref is
                    // checked, so it starts even when the early return below is taken.
                    val deferred = (savedState as CoroutineScope).async(
                        block = SuspendTask2(detector, null, 11) as suspend CoroutineScope.() -> Any?
                    )
                    try {
                        ref = temp as Ref.BooleanRef
                        // If the ref is already true the task returns at once, leaving it true and
                        // not awaiting the deferred.
                        if (ref.element) {
                            return unit
                        }
                        // savedState is reused for the ref because the scope is not needed after
                        // async.
                        savedState = ref
                        owner = detector
                        resumeLabel = 1
                        // await is called with this coroutine as its continuation.
                        val awaitCall: suspend () -> Any? = deferred::await
                        value = (awaitCall as (Continuation<Any?>) -> Any?).invoke(this)
                        if (value === coroutineSingletons) {
                            return coroutineSingletons
                        }
                    } catch (e: Exception) {
                        error = e
                    }
                }

                // A thrown await and a failed parse both end in the error branch below, which
                // leaves the ref unchanged.
                if (error == null) {
                    try {
                        val path = value as String
                        // A non-zero user id in the path means the app runs as a clone.
                        if (path.length > 0) {
                            val match = Regex("/user/(\\d+)").find(path, 0)
                            // For "/data/user/10/app" the group is "10", so the flag stays true;
                            // "/data/user/0/app", a path without the pattern or an empty string
                            // set it false, while a non-String value or digits too large for an
                            // Int throw into the error branch.
                            if (match == null || match.groupValues[1].toInt() == 0) {
                                isClonedApp = false
                            }
                        } else {
                            isClonedApp = false
                        }
                        ref!!.element = isClonedApp
                        return unit
                    } catch (e: Exception) {
                        error = e
                    }
                }

                // The error record names the detector, carries the exception message and takes the
                // request id from the ApiParams held in callback.
                SdkError(
                    "ClonedAppDetector",
                    "isClonedApp : " + error?.message,
                    requestId = (callbackArg as ApiParams).requestId
                )
                SdkInstance.instance
                return unit
            }
        }
    }

}
