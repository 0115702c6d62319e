/*
 * Runs one of many small coroutine bodies from a single SuspendLambda class, choosing the body by
 * kind and keeping its progress in label so that a suspended body resumes at the right step. A
 * caller builds a WritingTask with the captured object and calls invoke with the lambda's receiver
 * value. create then makes a fresh copy, so each run has its own label and receiver. Each body
 * reaches its suspending work through helpers that start a suspend block with this task as
 * continuation, and it passes COROUTINE_SUSPENDED back up unchanged. The bodies cover flow and
 * channel plumbing, a DataStore update, a sensor batch writer loop, device checks run in parallel,
 * and several view and service calls. Before each suspension point a body stores its next label,
 * and any local it still needs, in fields, because locals do not survive a suspension.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "UNCHECKED_CAST")

package com.alvatia.public_classes

import android.content.Context
import android.net.Uri
import android.os.IInterface
import android.os.RemoteException

import androidx.concurrent.futures.await
import androidx.datastore.core.DataMigration
import androidx.datastore.core.DataMigrationInitializer
import androidx.datastore.core.InitializerApi
import androidx.lifecycle.Lifecycle.State as LifecycleState
import androidx.lifecycle.LifecycleOwner as LifecycleProvider
import androidx.lifecycle.LifecycleOwner as LifecycleOwnerHolder
import androidx.lifecycle.repeatOnLifecycle
import androidx.pdf.PdfPoint as PagePoint
import androidx.pdf.PdfRect as BoundsRect
import androidx.pdf.models.FormEditInfo as FlowValue
import androidx.pdf.view.PdfView
import androidx.work.Logger as WorkLogger
import androidx.work.impl.constraints.ConstraintsState.ConstraintsNotMet as ConstraintsUnmet

import com.calletor.models.SubmitDocumentOTP
import com.calletor.models.UserSigningDetails
import com.calletor.ui.LoanAggrementActivity
import com.calletor.ui.MobileNumberActivity
import com.calletor.utils.IpManager
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.common.util.concurrent.ListenableFuture

import java.util.concurrent.CancellationException

import kotlin.jvm.internal.Ref
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job as LoadJob
import kotlinx.coroutines.channels.ChannelResult as ChannelResultBox
import kotlinx.coroutines.channels.ChannelResult.Closed as ClosedResult
import kotlinx.coroutines.channels.ProducerScope as SendScope
import kotlinx.coroutines.channels.ReceiveChannel as ChannelImpl
import kotlinx.coroutines.channels.SendChannel as ProducerChannel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow as FlowSource
import kotlinx.coroutines.flow.FlowCollector as FlowSink
import kotlinx.coroutines.flow.FlowCollector as ValueCollector
import kotlinx.coroutines.withContext
import kotlin.Result.Failure as FailureResult
import com.alvatia.public_classes.RiruResponse as ReportSummary

/**
 * Suspend lambda whose body is picked by [kind]; [label] holds the resume point of the state machine.
 */
class WritingTask : SuspendLambda, Function2<Any?, Any?, Any?> {
    /**
     * Resume point of the running body. It is 0 on first entry, then the value stored just before
     * each suspending call. A label the body does not handle is reported through
     * Errors.illegalState.
     */
    var label = 0
    /**
     * Selects the body in invokeSuspend. It also decides in create whether the copy keeps the old
     * receiver, starts without one or takes the invoke value as its receiver.
     */
    val kind: Int
    /**
     * Object the body works on, fixed when the task is built. Each body casts it to the type it
     * needs, so pairing a kind with the wrong captured object fails with a ClassCastException on
     * the first run.
     */
    val captured: Any?
    var receiver: Any? = null

    /**
     * Builds a task without a receiver. create uses it for kinds whose receiver is not carried
     * over and for kinds that take their receiver from the invoke value. The arity 2 given to
     * SuspendLambda matches the two parameters of invoke.
     */
    constructor(captured: Any?, completion: Continuation<Any?>?, kind: Int) : super(2, completion) {
        this.kind = kind
        this.captured = captured
    }

    /**
     * Builds a task that carries an existing receiver into the copy, for kinds whose receiver is
     * fixed when the task is built rather than supplied by invoke.
     */
    constructor(receiver: Any?, captured: Any?, completion: Continuation<Any?>?, kind: Int) : super(2, completion) {
        this.kind = kind
        this.receiver = receiver
        this.captured = captured
    }

    /**
     * Returns a fresh task for one run, with label back at 0, so repeated invocations of the same
     * lambda never share resume state. How the copy gets its receiver depends on kind, as the
     * three branches show.
     */
    final override fun create(
        value: Any?,
        completion: Continuation<*>
    ): Continuation<Unit> {
        val completion = completion as Continuation<Any?>
        return when (kind) {
            // These kinds keep the receiver given at construction, and the value passed to create
            // is ignored.
            3, 6, 7, 10, 12, 13, 15, 16, 17, 18, 19, 20, 21, 22, 23 ->
                WritingTask(receiver, captured, completion, kind)

            // These kinds start with no receiver. Their bodies use receiver only as scratch space
            // to keep a local across a suspension: an IntRef for kind 9, the activity for kind 14
            // and the consumer for kind 24.
            9, 14, 24, 28 ->
                WritingTask(captured, completion, kind)

            else -> {
                // Every other kind treats the invoke value as the lambda's receiver. Examples are
                // the ProducerScope of kind 0, the CoroutineScope of kinds 11, 26 and 27, and the
                // value that kind 25 emits.
                val created = WritingTask(captured, completion, kind)
                created.receiver = value
                created
            }
        }
    }

    /**
     * Starts a run by building the copy through create and driving it with a successful Unit
     * result, so the first pass takes the label 0 branch. The return is either the body's result
     * or COROUTINE_SUSPENDED. In the second case the result reaches completion later.
     */
    final override fun invoke(value: Any?, completion: Any?): Any? {
        return (create(value, completion as Continuation<Any?>) as WritingTask).invokeSuspend(Result.success(Unit))
    }

    /**
     * Starts block with this task as its continuation, without dispatching. A block that finishes
     * at once returns its value directly. A block that suspends returns COROUTINE_SUSPENDED and
     * later resumes invokeSuspend with its result.
     */
    private fun call(block: suspend () -> Any?): Any? = block.startCoroutineUninterceptedOrReturn(this)

    /**
     * This and the next three helpers wrap a suspending call on a flow, a collector, a job or a
     * deferred, so every body can test the return value against COROUTINE_SUSPENDED in the same
     * way.
     */
    private fun FlowSource<Any?>.collect(sink: FlowSink<Any?>, task: WritingTask): Any? = task.call { collect(sink) }

    private fun <T> FlowSink<T>.emit(value: T, task: WritingTask): Any? = task.call { emit(value) }

    private fun LoadJob.join(task: WritingTask): Any? = task.call { join() }

    private fun Deferred<*>.await(task: WritingTask): Any? = task.call { await() }

    /**
     * On each entry, the body selected by kind runs from the step given by label. input is the
     * value or failure of the suspending call that just finished, or Unit on the first pass.
     */
    final override fun invokeSuspend(input: Result<Any?>): Any? {
        // A failure stays in its Result.Failure wrapper here instead of being thrown, and each
        // step decides where to check it.
        val input: Any? = input.value
        // Any step whose suspending call returns this marker must return it at once, so the
        // suspension reaches the caller and the step resumes later through label.
        val marker = COROUTINE_SUSPENDED

        when (kind) {
            0 -> {
                when (label) {
                    0 -> {
                        ExceptionHelper.throwOnFailure(input)

                        // Kind 0 registers a connectivity observer with the monitor's tracker for
                        // as long as the producer scope stays open.
                        val scope = receiver as SendScope<Any?>
                        val monitor = captured as NetworkMonitor
                        // The observer is built from the scope the flow was started in, so the
                        // states it is given can go to that scope.
                        val observer = ConnectivityObserver(monitor, scope)
                        val tracker = monitor.tracker
                        // Adding the listener, starting the tracker and delivering the first state
                        // all happen together inside tracker.lock.
                        synchronized(tracker.lock) {
                            // A listener already in the set is not added again and gets no extra
                            // initial callback.
                            if (tracker.listeners.add(observer)) {
                                // The first listener starts tracking from the current system state
                                if (tracker.listeners.size == 1) {
                                    tracker.currentState = tracker.readSystemState()
                                    WorkLogger.get().debug(
                                        WorkLogger.tagWithPrefix("ConstraintTracker"),
                                        tracker.javaClass.simpleName + ": initial state = " + tracker.currentState
                                    )
                                    tracker.startTracking()
                                }
                                // A new listener receives the tracker's current state at once
                                // instead of waiting for the next change.
                                observer.onConstraintChanged(tracker.currentState)
                            }
                        }
                        // The close action is built from the monitor and this observer. awaitClose
                        // runs it when the producer scope is closed or cancelled.
                        val closeAction = MultiTaskCallable(1, captured as NetworkMonitor, observer)
                        label = 1

                        // awaitClose suspends until the channel closes, so this body usually
                        // finishes through label 1 rather than returning Unit here.
                        if (call { scope.awaitClose { closeAction() } } === marker) {
                            return marker
                        }

                        return Unit
                    }

                    1 -> {
                        ExceptionHelper.throwOnFailure(input)
                        return Unit
                    }

                    else -> {
                        // Any other label means the continuation was resumed out of order.
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")

                        return null
                    }
                }
            }

            1 -> {
                val scope = receiver as SendScope<Any?>

                when (label) {
                    0 -> {
                        ExceptionHelper.throwOnFailure(input)

                        // Kind 1 passes the ProducerScope to the ChannelFlowBase's collectTo and
                        // finishes with Unit once that call returns.
                        val source = (captured as ChannelFlowBase)
                        label = 1

                        if (source.collectTo(scope, this) === marker) {
                            return marker
                        }

                        return Unit
                    }

                    1 -> {
                        ExceptionHelper.throwOnFailure(input)
                        return Unit
                    }

                    else -> {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")

                        return null
                    }
                }
            }

            2 -> {
                val collector = receiver as ValueCollector<Any?>

                when (label) {
                    0 -> {
                        ExceptionHelper.throwOnFailure(input)

                        label = 1

                        // Kind 2 collects the flow held by the ChannelFlowBase straight into the
                        // receiver collector.
                        if (((captured as ChannelFlowBase).flow as FlowSource<Any?>).collect(collector, this) === marker) {
                            return marker
                        }

                        return Unit
                    }

                    1 -> {
                        ExceptionHelper.throwOnFailure(input)
                        return Unit
                    }

                    else -> {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")

                        return null
                    }
                }
            }

            3 -> {
                val flow = receiver as FlowSource<Any?>

                when (label) {
                    0 -> {
                        ExceptionHelper.throwOnFailure(input)

                        label = 1

                        // Kind 3 collects the receiver flow into the captured sink and returns
                        // Unit once the flow completes.
                        if (flow.collect(captured as FlowSink<Any?>, this) === marker) {
                            return marker
                        }

                        return Unit
                    }

                    1 -> {
                        ExceptionHelper.throwOnFailure(input)
                        return Unit
                    }

                    else -> {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")

                        return null
                    }
                }
            }

            4 -> {
                // Kind 4 runs the captured StartAction and wraps the outcome in a ChannelResult.
                // value stays Unit, so a successful run yields a ChannelResult holding Unit.
                var value: Any = Unit
                val outcome: Any

                when (label) {
                    0 -> {
                        ExceptionHelper.throwOnFailure(input)
                        val action = captured as StartAction

                        // An exception thrown by run, or a failure delivered on resumption at
                        // label 1, becomes a FailureResult instead of propagating.
                        outcome = try {
                            label = 1

                            if (action.run(this, value) === marker) {
                                return marker
                            }

                            value
                        } catch (e: Throwable) {
                            FailureResult(e)
                        }
                    }

                    1 -> {
                        outcome = try {
                            ExceptionHelper.throwOnFailure(input)
                            value
                        } catch (e: Throwable) {
                            FailureResult(e)
                        }
                    }

                    else -> {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")

                        return null
                    }
                }

                // A failure is reported as a closed result instead of being thrown
                if (outcome is FailureResult) {
                    value = ClosedResult(outcome.exception)
                }

                // Both paths end in a ChannelResult. For example, a run that throws IOException
                // yields a ChannelResult holding Closed with that IOException.
                return ChannelResultBox<Any?>(value)
            }

            5 -> {
                val initializer =
                    receiver as InitializerApi<Any?>

                when (label) {
                    0 -> {
                        val migrations = captured as List<*>

                        ExceptionHelper.throwOnFailure(input)
                        label = 1

                        // Kind 5 builds the DataStore migration initializer from the captured list
                        // and applies it to the InitializerApi receiver. The list is cast to
                        // DataMigration elements without a check, so a wrong element type fails
                        // only when that element is used.
                        if (call { DataMigrationInitializer.getInitializer(migrations as List<DataMigration<Any?>>)(initializer) } === marker) {
                            return marker
                        }

                        return Unit
                    }

                    1 -> {
                        ExceptionHelper.throwOnFailure(input)
                        return Unit
                    }

                    else -> {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")

                        return null
                    }
                }
            }

            6 -> {
                val request =
                    captured as UpdateRequest

                val store = receiver as StoreImpl

                when (label) {
                    0 -> {
                        ExceptionHelper.throwOnFailure(input)

                        // Kind 6 decides how to run an update from the store's current state.
                        val state = store.stateHolder.current()

                        // When data is already loaded, the update runs under the coordinator lock
                        // straight away. The result of withLock, whether a value or the marker, is
                        // returned as it is.
                        if (state is DataState) {
                            label = 1

                            return store.coordinator().withLock(
                                UpdateBlock(
                                    store,
                                    request.callerContext,
                                    request.transform,
                                    null
                                ),
                                this
                            )
                        }

                        // Any state other than a read failure or uninitialized ends here. A final
                        // state rethrows its error, an unexpected state is reported as a DataStore
                        // bug, and anything else fails the exhaustive when.
                        if (state !is ReadFailureState && state !is UninitializedState) {
                            if (state is FinalState) {
                                throw state.error
                            }

                            if (state is UnexpectedState) {
                                Errors.illegalState(
                                    "This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542"
                                )

                                return null
                            }

                            throw NoWhenBranchMatchedException()
                        }

                        // When the current state is not the request's lastState, the error of that
                        // read failure is thrown. When it is the same state, the store is read and
                        // initialised again before the update runs.
                        if (state !== request.lastState) {
                            throw (state as ReadFailureState).error
                        }

                        // Label 2 resumes after readAndInit and falls through to the locked update
                        // below.
                        label = 2

                        if (StoreImpl.readAndInit(store, this) === marker) {
                            return marker
                        }
                    }

                    // Labels 1 and 3 both resume after withLock and return its result as the
                    // result of the update.
                    1 -> {
                        ExceptionHelper.throwOnFailure(input)
                        return input
                    }

                    2 -> {
                        ExceptionHelper.throwOnFailure(input)
                    }

                    3 -> {
                        ExceptionHelper.throwOnFailure(input)
                        return input
                    }

                    else -> {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")

                        return null
                    }
                }

                // Reached after a fresh read, whether the read finished at once or resumed at
                // label 2. The update then runs under the lock in the same way as for loaded data.
                label = 3

                return store.coordinator().withLock(
                    UpdateBlock(
                        store,
                        request.callerContext,
                        request.transform,
                        null
                    ),
                    this
                )
            }

            7 -> {
                when (label) {
                    0 -> {
                        ExceptionHelper.throwOnFailure(input)

                        // Kind 7 applies the receiver transform to the value of the captured
                        // DataState. It returns whatever the transform returns, including the
                        // suspension marker.
                        val transform = receiver as Function2<Any?, Any?, Any?>
                        val current = (captured as DataState).value
                        label = 1
                        return transform.invoke(current, this)
                    }

                    1 -> {
                        ExceptionHelper.throwOnFailure(input)
                        return input
                    }

                    else -> {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")

                        return null
                    }
                }
            }

            8 -> {
                val store = captured as StoreImpl

                val request =
                    receiver as UpdateRequest

                when (label) {
                    0 -> {
                        ExceptionHelper.throwOnFailure(input)

                        label = 1

                        // Kind 8 passes the captured store and the receiver request to
                        // StoreImpl.handleUpdate and returns Unit once the call is done.
                        if (StoreImpl.handleUpdate(store, request, this) === marker) {
                            return marker
                        }

                        return Unit
                    }

                    1 -> {
                        ExceptionHelper.throwOnFailure(input)
                        return Unit
                    }

                    else -> {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")

                        return null
                    }
                }
            }

            9 -> {
                // Kind 9 is the sensor batch writer loop. It stops only after five empty rounds in
                // a row while writing is off or no SDK instance is set.
                val uploader = captured as SensorUploader

                val jsonProvider =
                    uploader.session

                // Counts consecutive rounds whose batch had no readings. It is boxed in an IntRef
                // so it can be kept in receiver across each delay.
                val idleRounds: Ref.IntRef
                var stopped = false

                when (label) {
                    0 -> {
                        ExceptionHelper.throwOnFailure(input)
                        idleRounds = Ref.IntRef()

                        if (idleRounds.element >= 5 && (!SensorUploader.writing || jsonProvider.sdkInstance == null)) {
                            stopped = true
                        } else {
                            // The wait between rounds is the flusher's write interval, in milliseconds.
                            val interval =
                                FileEventFlusher.WRITE_INTERVAL_MS
                            // The counter is saved here and read back at label 1, because the
                            // local itself is lost when the delay suspends.
                            receiver = idleRounds
                            label = 1

                            if (call { delay(interval) } === marker) {
                                return marker
                            }
                        }
                    }

                    1 -> {
                        // On resumption the counter comes back from receiver, and the loop below
                        // continues with the next round.
                        idleRounds = receiver as Ref.IntRef
                        ExceptionHelper.throwOnFailure(input)
                    }

                    else -> {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")

                        return null
                    }
                }

                if (!stopped) {
                    while (true) {
                        if (jsonProvider != null) {
                            // Swap the double buffer and take the one that was being filled
                            val active = uploader.currentBatch
                            val batch: AllSensorsData?

                            if (active == null) {
                                batch = null
                            } else {
                                // Example: with the pair (A, B) and currentBatch A, new readings
                                // now go to B and A is flushed. On the next round the roles swap
                                // back.
                                val pair = uploader.initialSnapshot
                                val first = pair.first
                                val second = pair.second

                                if (active === first) {
                                    uploader.currentBatch = second as AllSensorsData
                                    batch = first as AllSensorsData?
                                } else {
                                    uploader.currentBatch = first as AllSensorsData
                                    batch = second as AllSensorsData?
                                }
                            }

                            // A null batch, meaning there is no current batch yet, changes nothing
                            // and does not count as idle.
                            if (batch != null) {
                                if (batch.accelerometerData.isEmpty() && batch.gyroscopeData.isEmpty()
                                    && batch.magneticFieldData.isEmpty() && batch.pressureData.isEmpty()
                                ) {
                                    // An empty batch counts one idle round. A batch with any
                                    // readings resets the count, so only five empty rounds in a
                                    // row can end the loop.
                                    idleRounds.element++
                                } else {
                                    val context: Context? = uploader.context

                                    // Readings are handed to the session only while the uploader
                                    // has a context. Without one the batch is dropped, but the
                                    // count still resets.
                                    if (context != null && jsonProvider != null) {
                                        jsonProvider.addSensorData(batch)
                                    }

                                    idleRounds.element = 0
                                }
                            }
                        }

                        // Example: with writing off, five empty batches take the count through 1,
                        // 2, 3, 4 and 5, and the loop exits after the fifth check without another
                        // delay. With writing on and an SDK instance set, the loop keeps running.
                        if (idleRounds.element >= 5 && (!SensorUploader.writing || jsonProvider.sdkInstance == null)) {
                            break
                        }

                        val interval =
                            FileEventFlusher.WRITE_INTERVAL_MS
                        receiver = idleRounds
                        label = 1

                        if (call { delay(interval) } === marker) {
                            return marker
                        }
                    }
                }

                // On exit, the writer job is cancelled and cleared and started is reset, which
                // leaves the uploader in its not-started state.
                val job = uploader.writeJob
                if (job != null) {
                    job.cancel(null)
                }
                uploader.writeJob = null
                uploader.started = false
                return Unit
            }

            10 -> {
                val holder =
                    receiver as FlowHolder

                when (label) {
                    0 -> {
                        ExceptionHelper.throwOnFailure(input)

                        val events = holder.eventChannel
                        label = 1

                        // Kind 10 emits the captured form edit value into the holder's event
                        // channel. The body suspends if that emit suspends.
                        if (events.emit(captured as FlowValue, this) === marker) {
                            return marker
                        }

                        return Unit
                    }

                    1 -> {
                        ExceptionHelper.throwOnFailure(input)
                        return Unit
                    }

                    else -> {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")

                        return null
                    }
                }
            }

            11 -> {
                val source = captured as ContextHelperSecond
                val awaited = when (label) {
                    0 -> {
                        ExceptionHelper.throwOnFailure(input)

                        val scope = receiver as CoroutineScope

                        // Kind 11 starts four XposedCheckCoroutine checks in parallel in the
                        // receiver scope and waits for all of them.
                        val awaits =
                            arrayOf<Deferred<Any?>>(
                                CoroutineBuilders.async(
                                    scope,
                                    null,
                                    XposedCheckCoroutine(source, null, 3),
                                    3
                                ),
                                CoroutineBuilders.async(
                                    scope,
                                    null,
                                    XposedCheckCoroutine(source, null, 2),
                                    3
                                ),
                                CoroutineBuilders.async(
                                    scope,
                                    null,
                                    XposedCheckCoroutine(source, null, 1),
                                    3
                                ),
                                CoroutineBuilders.async(
                                    scope,
                                    null,
                                    XposedCheckCoroutine(source, null, 0),
                                    3
                                )
                            )

                        label = 1

                        // awaitAll resumes this task at label 1 with the list of results, in the
                        // same order as the array.
                        val results = CoroutineBuilders.awaitAll(awaits, this)

                        if (results === marker) {
                            return marker
                        }

                        results
                    }

                    1 -> {
                        ExceptionHelper.throwOnFailure(input)
                        input
                    }

                    else -> {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")

                        return null
                    }
                }

                // Results are read by position: indexes 0 and 2 are string lists and indexes 1 and
                // 3 are flags. This matches the order in which the checks were started.
                val results = (awaited as List<String>)

                val firstList = results.get(0) as List<String>

                val firstFlag = results.get(1) as Boolean

                val secondList = results.get(2) as List<String>

                val secondFlag = results.get(3) as Boolean

                // The first field is true when any check reports something. Example: lists [] and
                // ["x"] with both flags false give true, while both lists empty and both flags
                // false give false. The double not() leaves each value unchanged.
                return XposedResponse(
                    firstList.isNotEmpty().not().not() ||
                            firstFlag.not().not() ||
                            secondList.isNotEmpty().not().not() ||
                            secondFlag.not().not(), firstList, firstFlag, secondList, secondFlag
                )
            }

            12 -> {
                val activity =
                    receiver as LoanAggrementActivity

                when (label) {
                    0 -> {
                        ExceptionHelper.throwOnFailure(input)

                        label = 1

                        // Kind 12 refreshes the cached public IP first, then reads it back from
                        // IpManager rather than from the call's result.
                        if (call { IpManager.fetchAndCachePublicIp(activity) } === marker) {
                            return marker
                        }
                    }

                    1 -> {
                        ExceptionHelper.throwOnFailure(input)
                    }

                    else -> {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")

                        return null
                    }
                }

                val cachedIp = IpManager.cachedPublicIp

                // A missing, empty or "Unavailable" address is sent as "N/A", so the signing
                // details always carry a value.
                val ip =
                    if (cachedIp.isNullOrEmpty() || cachedIp == "Unavailable") {
                        UserSigningDetails("N/A")
                    } else {
                        UserSigningDetails(cachedIp)
                    }

                val otp = captured as String

                val request =
                    SubmitDocumentOTP(otp, ip)

                // Without an auth token, the OTP is not submitted and the body simply ends.
                val url = activity.authToken ?: return Unit

                activity.viewModel.submitOTP(url, request)

                return Unit
            }

            13 -> {
                val holder = receiver as UriHandlerHolder

                when (label) {
                    0 -> {
                        ExceptionHelper.throwOnFailure(input)

                        label = 1

                        // Kind 13 asks the holder's handler to open the captured Uri and ends with
                        // Unit.
                        if (holder.handler.open(captured as Uri, this) === marker) {
                            return marker
                        }

                        return Unit
                    }

                    1 -> {
                        ExceptionHelper.throwOnFailure(input)
                        return Unit
                    }

                    else -> {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")

                        return null
                    }
                }
            }

            14 -> {
                val activity = captured as MobileNumberActivity
                val fetched: Any?
                val target: MobileNumberActivity

                when (label) {
                    0 -> {
                        ExceptionHelper.throwOnFailure(input)

                        // The activity is kept in receiver so the label 1 step can reach it after
                        // the suspension.
                        receiver = activity
                        label = 1

                        // Kind 14 reads the advertising ID on the IO dispatcher. Any exception
                        // from the lookup becomes null instead of failing the body.
                        fetched = call { withContext(Dispatchers.IO) { runCatching { AdvertisingIdClient.getAdvertisingIdInfo(activity).id }.getOrNull() } }

                        if (fetched === marker) {
                            return marker
                        }

                        target = activity
                    }

                    1 -> {
                        target = receiver as MobileNumberActivity

                        ExceptionHelper.throwOnFailure(input)

                        fetched = input
                    }

                    else -> {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")

                        return null
                    }
                }

                // A null ID is stored on the activity as null but written to preferences as an
                // empty string, through orEmpty.
                target.advertisingId = fetched as String?

                PreferenceStore(activity, 16)
                    .putString("google_advertising_id", activity.advertisingId.orEmpty())

                return Unit
            }

            15 -> {
                when (label) {
                    0 -> {
                        ExceptionHelper.throwOnFailure(input)
                        label = 1

                        // Kind 15 waits 1000 ms, then logs and sends a not-met constraint state
                        // into the captured producer scope.
                        if (call { delay(1000L) } === marker) {
                            return marker
                        }
                    }

                    1 -> {
                        ExceptionHelper.throwOnFailure(input)
                    }

                    else -> {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")

                        return null
                    }
                }

                WorkLogger.get().debug(
                    WorkLogger.tagWithPrefix("NetworkRequestConstraintController"),
                    "NetworkRequestConstraintController didn't receive neither onCapabilitiesChanged/onLost callback, sending `ConstraintsNotMet` after 1000 ms"
                )

                val scope =
                    captured as SendScope<Any?>

                // trySend does not suspend and its result is ignored, so a closed channel simply
                // drops the value.
                val notMet = ConstraintsUnmet(7)

                (scope as ProducerChannel<Any?>).trySend(notMet)

                return Unit
            }

            16 -> {
                when (label) {
                    0 -> {
                        ExceptionHelper.throwOnFailure(input)

                        val processor = receiver as PasswordVerifier

                        label = 1

                        // Kind 16 asks the receiver PasswordVerifier to load the captured Uri,
                        // passing null as the second argument.
                        if (processor.load(captured as Uri, null) === marker) {
                            return marker
                        }

                        return Unit
                    }

                    1 -> {
                        ExceptionHelper.throwOnFailure(input)
                        return Unit
                    }

                    else -> {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")

                        return null
                    }
                }
            }

            17 -> {
                when (label) {
                    0 -> {
                        ExceptionHelper.throwOnFailure(input)

                        val events = (receiver as ViewerState).events
                        val view = captured as PdfView
                        val collector = ViewEventCollector(view, 0)
                        label = 1

                        // Kind 17 starts collecting the viewer's events into a ViewEventCollector
                        // for the captured PdfView. It returns the marker without checking what
                        // collect returned, so only the collection resumes this body.
                        events.collect(collector, this)

                        return marker
                    }

                    1 -> {
                        ExceptionHelper.throwOnFailure(input)
                        // A collection that resumes this body normally ends in
                        // KotlinNothingValueException. The body therefore finishes only through an
                        // error or a cancellation.
                        throw KotlinNothingValueException()
                    }

                    else -> {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")

                        return null
                    }
                }
            }

            18 -> {
                when (label) {
                    0 -> {
                        ExceptionHelper.throwOnFailure(input)

                        // Same as kind 17, but the events come from the FlowHolder's event channel
                        // and the collector is built with 6 instead of 0.
                        val events = (receiver as FlowHolder).eventChannel
                        val view = captured as PdfView
                        val collector = ViewEventCollector(view, 6)
                        label = 1

                        events.collect(collector, this)

                        return marker
                    }

                    1 -> {
                        ExceptionHelper.throwOnFailure(input)
                        throw KotlinNothingValueException()
                    }

                    else -> {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")

                        return null
                    }
                }
            }

            19 -> {
                when (label) {
                    0 -> {
                        ExceptionHelper.throwOnFailure(input)

                        // Kind 19 first waits for the earlier job in receiver, if there is one, so
                        // the error flow is collected only after that job ends.
                        val pending = receiver as LoadJob?
                        if (pending != null) {
                            label = 1
                            if (pending.join(this) === marker) {
                                return marker
                            }
                        }
                    }

                    1 -> {
                        ExceptionHelper.throwOnFailure(input)
                    }

                    // Label 2 is reached only if the error-flow collection resumes normally, and
                    // that case is reported as KotlinNothingValueException.
                    2 -> {
                        ExceptionHelper.throwOnFailure(input)
                        throw KotlinNothingValueException()
                    }

                    else -> {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")

                        return null
                    }
                }

                val view = captured as PdfView
                // PdfView keeps its error flow private; it is read by name.
                val events = view.field("errorFlow") as FlowSource<Any?>
                val collector = ViewEventCollector(view, 7)
                label = 2

                events.collect(collector, this)

                return marker
            }

            20 -> {
                when (label) {
                    0 -> {
                        ExceptionHelper.throwOnFailure(input)

                        // Kind 20 runs the captured block each time the receiver's lifecycle
                        // reaches STARTED, using repeatOnLifecycle.
                        val owner: LifecycleProvider = receiver as LifecycleOwnerHolder
                        val minState = LifecycleState.STARTED
                        val block = captured as SuspendBlock
                        // repeatOnLifecycle cancels this runner when the lifecycle drops below
                        // STARTED and starts it again on the next start.
                        val runner: suspend CoroutineScope.() -> Unit = { block.run() }
                        label = 1
                        val lifecycle = owner.lifecycle
                        if (minState == LifecycleState.INITIALIZED) {
                            Errors.illegalArgument("repeatOnLifecycle cannot start work with the INITIALIZED lifecycle state.")

                            return null
                        }

                        // A destroyed lifecycle finishes at once without running the block
                        val repeated =
                            if (lifecycle.currentState == LifecycleState.DESTROYED) {
                                Unit
                            } else {
                                // repeatOnLifecycle returns once the lifecycle is destroyed, so
                                // the body stays suspended for the owner's lifetime.
                                call { lifecycle.repeatOnLifecycle(minState, runner) }
                            }

                        if (repeated === marker) {
                            return marker
                        }

                        return Unit
                    }

                    1 -> {
                        ExceptionHelper.throwOnFailure(input)
                        return Unit
                    }

                    else -> {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")

                        return null
                    }
                }
            }

            21 -> {
                // Kind 21 awaits a service from a ListenableFuture and then executes the captured
                // call against it. The label is copied so the first pass and the label 1
                // resumption can share the try block below.
                val state = label

                if (state != 0 && state != 1) {
                    if (state == 2) {
                        ExceptionHelper.throwOnFailure(input)
                        return input
                    }

                    Errors.illegalState("call to 'resume' before 'invoke' with coroutine")

                    return null
                }

                // Only the first pass checks input here. A resumption at label 1 checks it inside
                // the try, so a failed bind arriving on resumption is logged too.
                if (state == 0) {
                    ExceptionHelper.throwOnFailure(input)
                }

                val service: IInterface?

                try {
                    val awaited: Any?

                    if (state != 0) {
                        ExceptionHelper.throwOnFailure(input)
                        awaited = input
                    } else {
                        val future = receiver as ListenableFuture<*>
                        label = 1
                        // await suspends until the future completes. A cancelled future comes back
                        // as a CancellationException.
                        awaited = call { future.await() }

                        if (awaited === marker) {
                            return marker
                        }
                    }

                    // A null service is passed to ServiceCalls.execute unchanged.
                    service = awaited as IInterface?
                } catch (e: Throwable) {
                    // Cancellation is rethrown without logging. Any other failure, including a
                    // failed future, is logged as a bind error and then rethrown.
                    if (e !is CancellationException) {
                        WorkLogger.get().error(WorkLogger.tagWithPrefix("ListenableWorkerImplClient"), "Unable to bind to service", e)
                    }
                    throw e
                }

                val call = captured as RemoteDispatcher
                label = 2

                // The result of execute is returned directly, or, if execute suspends, delivered
                // later through label 2.
                val executed = ServiceCalls.execute(service, call, this)

                if (executed !== marker) {
                    return executed
                }

                return marker
            }

            22 -> {
                when (label) {
                    0 -> {
                        ExceptionHelper.throwOnFailure(input)

                        // Remote failures are ignored
                        try {
                            // Kind 22 runs the captured request on the receiver connection through
                            // an IndexedCallback. The result of the call is not used.
                            val connection = receiver as RemoteConnection

                            val callback =
                                IndexedCallback(
                                    21,
                                    captured as RemoteRequest
                                )

                            label = 1

                            if (connection.execute(callback, this) === marker) {
                                return marker
                            }
                        } catch (e: RemoteException) {
                        }

                        return Unit
                    }

                    1 -> {
                        // A RemoteException delivered on resumption is dropped in the same way as
                        // one thrown while starting the call. Other exceptions still propagate.
                        try {
                            ExceptionHelper.throwOnFailure(input)
                        } catch (e: RemoteException) {
                        }

                        return Unit
                    }

                    else -> {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")

                        return null
                    }
                }

            }

            23 -> {
                val dispatcher = receiver as GestureDispatcher
                when (label) {
                    0 -> {
                        ExceptionHelper.throwOnFailure(input)

                        val rect =
                            captured as BoundsRect
                        val index = rect.pageNum

                        // Kind 23 dispatches at the middle of the captured rect on its page.
                        // Example: left 10, right 30, top 100 and bottom 140 on page 2 give the
                        // point (2, 20.0, 120.0).
                        val center =
                            PagePoint(
                                index,
                                (rect.left + rect.right) / 2.0f,
                                (rect.top + rect.bottom) / 2.0f
                            )

                        label = 1

                        if (dispatcher.dispatch(index, center, this) === marker) {
                            return marker
                        }

                        return Unit
                    }

                    1 -> {
                        ExceptionHelper.throwOnFailure(input)
                        return Unit
                    }

                    else -> {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")

                        return null
                    }
                }
            }

            24 -> {
                val worker = captured as BufferedWorker

                when (label) {
                    0 -> {
                        ExceptionHelper.throwOnFailure(input)

                        // Kind 24 drains the worker's channel. It may start only while the pending
                        // count is above zero; otherwise it fails with "Check failed.".
                        if ((worker.counter as Counter).pending.get() <= 0) {
                            Errors.illegalState("Check failed.")

                            return null
                        }
                    }

                    1 -> {
                        // Label 1 resumes after receive: input is the element, and the consumer
                        // saved in receiver is invoked with it.
                        val consumer = receiver as WritingTask

                        ExceptionHelper.throwOnFailure(input)

                        // receiver is cleared once the consumer has been read, since label 2 needs
                        // nothing from it.
                        receiver = null
                        label = 2

                        if (consumer.invoke(input, this) === marker) {
                            return marker
                        }

                        // Each handled element takes one off the pending count, and the body ends
                        // with Unit when the count reaches 0. Example: pending 3 with no new sends
                        // lets the body handle three elements and then stop.
                        if ((worker.counter as Counter).pending.decrementAndGet() == 0) {
                            return Unit
                        }
                    }

                    // Label 2 resumes after a consumer that suspended, and counts that element
                    // before the next receive.
                    2 -> {
                        ExceptionHelper.throwOnFailure(input)

                        if ((worker.counter as Counter).pending.decrementAndGet() == 0) {
                            return Unit
                        }
                    }

                    else -> {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")

                        return null
                    }
                }

                // Hand each received element to the consumer until no work is pending
                while (true) {
                    (worker.scope as CoroutineScope).coroutineContext.ensureActive()

                    // The consumer and channel are read from the worker again on every round.
                    val consumer = worker.consumer as WritingTask
                    val channel = worker.channel as ChannelImpl<Any?>

                    // The consumer is kept in receiver so the label 1 step can invoke it with the
                    // element that receive delivers.
                    receiver = consumer
                    label = 1

                    // receive suspends until an element arrives. On a closed channel it throws,
                    // and the body ends with that exception.
                    val element = call { channel.receive() }

                    if (element === marker) {
                        return marker
                    }

                    receiver = null
                    label = 2

                    if (consumer.invoke(element, this) === marker) {
                        return marker
                    }

                    if ((worker.counter as Counter).pending.decrementAndGet() == 0) {
                        return Unit
                    }
                }
            }

            25 -> {
                when (label) {
                    0 -> {
                        ExceptionHelper.throwOnFailure(input)

                        label = 1

                        // Kind 25 emits the receiver, which create took from the invoke value,
                        // into the captured collector.
                        if ((captured as ValueCollector<Any?>).emit(receiver, this) === marker) {
                            return marker
                        }

                        return Unit
                    }

                    1 -> {
                        ExceptionHelper.throwOnFailure(input)
                        return Unit
                    }

                    else -> {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")

                        return null
                    }
                }
            }

            26 -> {
                val source = captured as ContextHelper

                val awaited = when (label) {
                    0 -> {
                        ExceptionHelper.throwOnFailure(input)

                        val scope = receiver as CoroutineScope

                        // Kind 26 runs three ReportTask checks in parallel in the receiver scope.
                        // Their results are read by position as two lists and a flag.
                        val awaits =
                            arrayOf<Deferred<Any?>>(
                                CoroutineBuilders.async(
                                    scope,
                                    null,
                                    ReportTask(source, null, 0),
                                    3
                                ),
                                CoroutineBuilders.async(
                                    scope,
                                    null,
                                    ReportTask(source, null, 1),
                                    3
                                ),
                                CoroutineBuilders.async(
                                    scope,
                                    null,
                                    ReportTask(source, null, 2),
                                    3
                                )
                            )

                        label = 1

                        val results = CoroutineBuilders.awaitAll(awaits, this)

                        if (results === marker) {
                            return marker
                        }

                        results
                    }

                    1 -> {
                        ExceptionHelper.throwOnFailure(input)
                        input
                    }

                    else -> {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")

                        return null
                    }
                }

                val results = (awaited as List<*>)

                val firstList = results.get(0) as List<*>

                val secondList = results.get(1) as List<*>

                val flag = results.get(2) as Boolean

                // The first field is true if either list is non-empty or the flag is set. For
                // example, [], [] and true give true.
                return ReportSummary(
                    firstList.isNotEmpty().not().not() ||
                            secondList.isNotEmpty().not().not() || flag.not().not(), firstList, secondList, flag
                )
            }

            27 -> {
                val source = captured as ContextHelperAlt

                val awaited = when (label) {
                    0 -> {
                        ExceptionHelper.throwOnFailure(input)

                        val scope = receiver as CoroutineScope

                        // Kind 27 runs four TaiChiDetectionCoroutine checks in parallel. The start
                        // order 3, 1, 2, 0 fixes which result sits at each index.
                        val awaits =
                            arrayOf<Deferred<Any?>>(
                                CoroutineBuilders.async(
                                    scope,
                                    null,
                                    TaiChiDetectionCoroutine(source, null, 3),
                                    3
                                ),
                                CoroutineBuilders.async(
                                    scope,
                                    null,
                                    TaiChiDetectionCoroutine(source, null, 1),
                                    3
                                ),
                                CoroutineBuilders.async(
                                    scope,
                                    null,
                                    TaiChiDetectionCoroutine(source, null, 2),
                                    3
                                ),
                                CoroutineBuilders.async(
                                    scope,
                                    null,
                                    TaiChiDetectionCoroutine(source, null, 0),
                                    3
                                )
                            )

                        label = 1

                        val results = CoroutineBuilders.awaitAll(awaits, this)

                        if (results === marker) {
                            return marker
                        }

                        results
                    }

                    1 -> {
                        ExceptionHelper.throwOnFailure(input)
                        input
                    }

                    else -> {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")

                        return null
                    }
                }

                // Indexes 0, 1 and 3 are string lists and index 2 is a flag, following the order
                // of the array above.
                val results = (awaited as List<String>)

                val firstList = results.get(0) as List<String>

                val secondList = results.get(1) as List<String>

                val flag = results.get(2) as Boolean

                val thirdList =
                    results.get(3) as List<String>

                // The first field is true when any of the three lists is non-empty or the flag is
                // set.
                return TaichiResponse(
                    firstList.isNotEmpty().not().not()
                            || secondList.isNotEmpty().not().not()
                            || flag.not().not()
                            || thirdList.isNotEmpty().not().not(), firstList, secondList, flag, thirdList
                )
            }

            28 -> {
                // The cast only checks the captured type; the uploader itself is not used by this
                // body.
                captured as TouchSensorUploader

                // The touch writer loop is FileEventFlusher.writeTouchData, which the uploader
                // launches itself; this kind runs the same loop.
                when (label) {
                    0 -> {
                        ExceptionHelper.throwOnFailure(input)
                        label = 1

                        // The result of writeTouchData is not used. The body ends with Unit once
                        // that loop returns.
                        if (call { FileEventFlusher.writeTouchData() } === marker) {
                            return marker
                        }
                    }

                    1 -> {
                        ExceptionHelper.throwOnFailure(input)
                    }

                    else -> {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")

                        return null
                    }
                }

                return Unit
            }

            else -> {
                // Every other kind runs a TamperCheckBlock in the receiver scope and waits for its
                // IntegrityToken.
                val awaited = when (label) {
                    0 -> {
                        ExceptionHelper.throwOnFailure(input)

                        val scope = receiver as CoroutineScope

                        val deferred =
                            CoroutineBuilders.async(
                                scope,
                                null,
                                TamperCheckBlock(captured as ContextSource, null, 7),
                                3
                            )
                        label = 1

                        // await suspends until the deferred completes. A failure of the block
                        // arrives on resumption and goes through the label 1 check.
                        val result = deferred.await(this)

                        if (result === marker) {
                            return marker
                        }

                        result
                    }

                    1 -> {
                        ExceptionHelper.throwOnFailure(input)
                        input
                    }

                    else -> {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")

                        return null
                    }
                }

                val integrity = awaited as IntegrityToken

                // The package name comes from the token's context, not from this task.
                val packageName = integrity.context.packageName

                // The integrity step runs through SafeRunner.run under the
                // "GooglePlayAppIntegrity" label, with the token and the package name. The body
                // ends with Unit whatever that run returns.
                SafeRunner.run(
                    "GooglePlayAppIntegrity",
                    null,
                    MultiTaskCallable(12, integrity, packageName)
                )

                return Unit
            }
        }
    }
}
