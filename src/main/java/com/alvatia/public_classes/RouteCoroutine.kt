/*
 * Runs one of three suspendable jobs, chosen by the mode fixed at construction, and keeps its
 * progress in resumeLabel so the same object can be re-entered after a suspension. Modes 0 and 1
 * take a TouchHandler and two Waypoints: mode 0 gets every path from TouchHandler.findPaths, mode
 * 1 asks the handler's DefaultPathProvider for one, and both wrap the outcome in PathResults or
 * return null. Mode 2 runs a SessionInitTask inside coroutineScope and returns the Boolean that
 * task writes into a shared Ref.BooleanRef.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST", "EXPOSED_SUPER_CLASS")

package com.alvatia.public_classes

import android.graphics.PointF
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

/**
 * Suspend task with three modes: 0 looks up the paths between two waypoints, 1 requests a single
 * path between them, 2 runs the cloned-app check and returns its result.
 */
class RouteCoroutine : SuspendLambda, (Continuation<Any?>) -> Any? {
    /**
     * 0 before the first step, 1 while waiting on the single suspending call; any other value on
     * resume throws.
     */
    var resumeLabel = 0
    val mode: Int
    /**
     * Holds the TouchHandler in modes 0 and 1; in mode 2 it starts null and later keeps the
     * Ref.BooleanRef across the suspension.
     */
    var flow: Any? = null
    val firstArg: Any?
    val secondArg: Any?

    constructor(detector: ClonedAppDetector?, apiParams: ApiParams?, continuation: Continuation<Any?>?) : super(1, continuation) {
        mode = 2
        firstArg = detector
        secondArg = apiParams
    }

    constructor(
        touchHandler: TouchHandler?,
        first: Waypoint?,
        second: Waypoint?,
        continuation: Continuation<Any?>?,
        mode: Int
    ) : super(1, continuation) {
        this.mode = mode
        flow = touchHandler
        firstArg = first
        secondArg = second
    }

    /**
     * Builds an unstarted copy bound to the completion, recasting the stored slots by mode; the
     * copy starts at label 0, and in mode 2 its flow starts empty.
     */
    override fun create(completion: Continuation<*>): Continuation<Unit> {
        val second = secondArg
        val first = firstArg
        return when (mode) {
            0 -> RouteCoroutine(flow as TouchHandler?, first as Waypoint?, second as Waypoint?, completion as Continuation<Any?>, 0)
            1 -> RouteCoroutine(flow as TouchHandler?, first as Waypoint?, second as Waypoint?, completion as Continuation<Any?>, 1)
            else -> RouteCoroutine(first as ClonedAppDetector?, second as ApiParams?, completion as Continuation<Any?>)
        } as Continuation<Unit>
    }

    override fun invoke(continuation: Continuation<Any?>): Any? = when (mode) {
        0 -> (create(continuation) as RouteCoroutine).invokeSuspend(Result.success(Unit))
        1 -> (create(continuation) as RouteCoroutine).invokeSuspend(Result.success(Unit))
        else -> RouteCoroutine(firstArg as ClonedAppDetector?, secondArg as ApiParams?, continuation)
            .invokeSuspend(Result.success(Unit))
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        val second = secondArg
        val first = firstArg
        val coroutineSingletons = COROUTINE_SUSPENDED
        when (mode) {
            0 -> {
                var value: Any?
                val label = resumeLabel
                // Label 1 means findPaths suspended earlier and its list now arrives through
                // result; getOrThrow rethrows a failure from that call.
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    value = result.getOrThrow()
                } else {
                    result.getOrThrow()
                    val touchHandler = flow as TouchHandler?
                    val mPrimaryMarker = first as Waypoint?
                    val mSecondaryMarker = second as Waypoint?

                    // First state is to get list of paths
                    resumeLabel = 1
                    // The label is set before the call so a resumption from inside findPaths lands
                    // in the label-1 branch.
                    value = TouchHandler.findPaths(touchHandler, mPrimaryMarker, mSecondaryMarker, this)
                    if (value === coroutineSingletons) return coroutineSingletons
                }
                // An empty list becomes null, so callers get null rather than an empty
                // PathResults.
                val paths = (if ((value as List<*>).isEmpty()) null else value) as List<*>?
                return if (paths != null) PathResults.from(paths) else null
            }

            1 -> {
                val mPrimaryMarker = first as Waypoint?
                var value: Any?
                val label = resumeLabel
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    value = result.getOrThrow()
                } else {
                    result.getOrThrow()
                    // Second state is to get the path between the two waypoints
                    val pathProvider = (flow as TouchHandler).pathProvider
                    // Both waypoints must be non-null here, so a null in either throws before any
                    // request is built.
                    val id = mPrimaryMarker!!.id
                    val mSecondaryMarker = second as Waypoint
                    // The request runs from the secondary waypoint to the primary one: primary
                    // (10,20) and secondary (30,40) give start (30,40) and end (10,20).
                    val start = PointF(mSecondaryMarker.x, mSecondaryMarker.y)
                    val end = PointF(
                        mPrimaryMarker.x,
                        mPrimaryMarker.y
                    )
                    resumeLabel = 1
                    // A null PathResult makes this mode return null; otherwise it is wrapped as a
                    // one-element list.
                    value = (pathProvider as DefaultPathProvider).findPath(PathRequest(start, end, id), this)
                    if (value === coroutineSingletons) return coroutineSingletons
                }
                val pathResult = value as PathResult?
                return if (pathResult != null) PathResults.from(listOf(pathResult)) else null
            }

            else -> {
                val label = resumeLabel
                val ref: Ref.BooleanRef
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    // The ref comes back from flow, where it was parked before suspending; the
                    // scope's own result only matters if it is a failure.
                    ref = flow as Ref.BooleanRef
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    ref = Ref.BooleanRef()
                    val task = SessionInitTask(ref, first as ClonedAppDetector?, second as ApiParams?, null)
                    flow = ref
                    resumeLabel = 1
                    // coroutineScope is called with this coroutine as its continuation.
                    val scopeCall: suspend (suspend CoroutineScope.() -> Any?) -> Any? = ::coroutineScope
                    // The SessionInitTask writes its verdict into this same ref, so the value
                    // returned below is what that task stored, or false if it stored nothing.
                    if ((scopeCall as (Any?, Continuation<Any?>) -> Any?).invoke(task, this) === coroutineSingletons) {
                        return coroutineSingletons
                    }
                }
                return ref.element
            }
        }
    }
}
