/*
 * Collects touch gestures from a view tree and appends them to a shared behavioural log, with
 * timestamps moved onto the elapsed-realtime clock. attachToView walks the hierarchy and installs
 * this object as the touch listener. Depending on the enabled options, it also adds text watchers,
 * input hooks and focus listeners, and it records each view in a weak map so the view is hooked
 * once and can be unhooked later. onTouch passes each event to a GestureDetector, which calls back
 * into the fling, scroll, long-press and tap methods. Each touch also signals the state machine,
 * starts the background writer job if none is running and calls flush. detachFromView and
 * detachFromViews undo the hooks using the same maps.
 */
package com.alvatia.public_classes

import android.app.Activity
import android.content.Context
import android.os.SystemClock
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.text.TextWatcher
import android.widget.EditText
import com.alvatia.intelligence.analytics.event.SdkError
import java.util.WeakHashMap
import kotlin.math.abs
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import com.alvatia.public_classes.BehaviouralConfigProvider as CoroutineSupport
import com.alvatia.public_classes.BehaviouralStateMachine as TouchState
import com.alvatia.public_classes.FileEventFlusher as EventFlusher

class TouchSensorUploader(activity: Activity) : View.OnTouchListener, GestureDetector.OnGestureListener {
    /**
     * The application context is used when it is available, so the listener does not keep the
     * activity alive.
     */
    private val context: Context = activity.applicationContext ?: activity
    private val gestureDetector = GestureDetector(context, this)
    /**
     * These limits are compared with rawX/rawY differences, so they are in screen pixels; the
     * velocity limit is in pixels per second, as GestureDetector reports it.
     */
    private val minSwipeDistance = 100
    private val minSwipeVelocity = 100
    private var lastTouchStart: Long = 0
    private var lastTouchEnd: Long = 0
    private val sdkConfig = SdkInstance.instance
    /**
     * Every recorded gesture goes to this log; when it is null, gestures still pass through the
     * detector but nothing is stored.
     */
    private var touchLog: BehaviouralBiometricsData? = EventFlusher.touchLog
    private val eventBatch: EventBatch =
        EventBatch(touchLog, EventFlusher.touchLog)
    /**
     * The weak keys let views be garbage collected without explicit removal, and a stored value
     * marks a view as already handled.
     */
    private val touchListenedViews = WeakHashMap<View, Any>()
    private val textWatchedViews = WeakHashMap<View, Any>()
    private val focusListenedViews = WeakHashMap<View, Any>()
    private val editTextHookedViews = WeakHashMap<View, Any>()
    @Volatile
    private var writingStarted = false

    /**
     * A value of -1 means no event has been seen yet; initTimeBase sets both fields together.
     */
    private var eventTimeBase: Long = -1
    private var elapsedBase: Long = -1

    @Volatile
    private var writerJob: Job? = null

    // Maps MotionEvent timestamps onto the elapsed-realtime clock, using the first event seen
    private fun initTimeBase(event: MotionEvent) {
        // The lock makes the check-and-set atomic, so two threads can't store bases from different
        // events. For example, a first eventTime of 5000 while elapsedRealtime reads 9000 gives
        // bases of 5000 and 9000, so a later eventTime of 5300 is stored as 9300.
        synchronized(this) {
            if (eventTimeBase == -1L) {
                eventTimeBase = event.eventTime
                elapsedBase = SystemClock.elapsedRealtime()
            }
        }
    }

    /**
     * Returns false so the event is never consumed and the view keeps its normal click and scroll
     * handling.
     */
    override fun onTouch(view: View, event: MotionEvent?): Boolean {

        event?.let { ev ->
            TouchState.lastTouchTime = SystemClock.elapsedRealtime()
            // When touch-state tracking is on, each touch wakes the state machine through trySend,
            // which doesn't suspend the UI thread.
            if (CoroutineSupport.isInitialized() && CoroutineSupport.options().isTouchStateEnabled()) {

                TouchState.lastActiveTime = SystemClock.elapsedRealtime()

                // Outside state 2 every touch sends the signal; in state 2 the check below keeps a
                // running job from being triggered again.
                if (TouchState.state == 2) {
                    // Only signal when no session job is active
                    if (TouchState.job?.isActive != true) {
                        TouchState.trigger.trySend(Unit)
                    }
                } else {
                    TouchState.trigger.trySend(Unit)
                }

            }

            if (CoroutineSupport.isInitialized()) {


                // Starts the IO writer coroutine on the first touch, or after a previous writer
                // has finished; the inner check repeats the test just before launching.
                if (writerJob?.isActive != true) {
                    writingStarted = true
                    if (writerJob?.isActive != true) {


                        writerJob = CoroutineScope(Dispatchers.IO).launch(
                            CoroutineName("TouchEventListener_startWritingData"),
                            CoroutineStart.DEFAULT
                        ) { EventFlusher.writeTouchData() }

                    }
                }
                // Runs on every touch while the config provider is initialized, whether or not a
                // writer was just started.
                EventFlusher.flush()
            }



            initTimeBase(ev)
            // The detector may call back into onDown, onShowPress, onScroll, onFling, onLongPress
            // or onSingleTapUp, which add their own log entries.
            gestureDetector.onTouchEvent(ev)

            when (ev.actionMasked) {

                // Only moves are logged here; other gestures reach the log through the detector
                // callbacks. Both down-time fields receive the same converted downTime.
                MotionEvent.ACTION_MOVE -> {



                    touchLog?.moveEvents()?.add(
                        MoveEvent(
                            ev.rawX,
                            ev.rawY,
                            elapsedBase + (ev.downTime - eventTimeBase),
                            elapsedBase + (ev.downTime - eventTimeBase),
                            ev.pressure,
                            ev.pointerCount,
                            elapsedBase + (ev.eventTime - eventTimeBase),
                            ev.touchMinor,
                            ev.touchMajor
                        )
                    )

                    ev.rawX
                    ev.rawY
                    ev.downTime
                    ev.downTime

                }






            }
        }


        return false
    }

    override fun onDown(event: MotionEvent): Boolean {
        initTimeBase(event)
        return false
    }

    /**
     * Builds one OnFling entry from the start and end events, converting their down and event
     * times with the shared base.
     */
    private fun recordGesture(
        start: MotionEvent,
        end: MotionEvent,
        velocityX: Float,
        velocityY: Float,
        direction: String
    ) {
        initTimeBase(start)
        touchLog?.swipeEvents()?.add(
            OnFling(
                start.rawX, start.rawY,
                end.rawX, end.rawY,
                velocityX, velocityY,
                direction,
                elapsedBase + (start.downTime - eventTimeBase), elapsedBase + (end.downTime - eventTimeBase),
                start.pressure, end.pressure,
                elapsedBase + (start.eventTime - eventTimeBase), elapsedBase + (end.eventTime - eventTimeBase),
                start.touchMinor, start.touchMajor, end.touchMinor, end.touchMajor
            )
        )

        start.rawX
        start.rawY
        end.rawX
        end.rawY
        start.downTime
        end.downTime
        start.eventTime
        start.eventTime
    }

    override fun onFling(
    e1: MotionEvent?,
    e2: MotionEvent,
    velocityX: Float,
    velocityY: Float
): Boolean {
    // Without a start event (e1 null), no swipe is recorded.
    e1?.let { ev1 ->
        initTimeBase(ev1)
        val diffX: Float = e2.rawX - ev1.rawX
        val diffY: Float = e2.rawY - ev1.rawY
        // The larger axis decides the direction, and a tie goes to the vertical branch. For
        // example, diffX 150, diffY 40 and velocityX 300 pass both thresholds and give a right
        // swipe, while diffX -80 is under 100 and records nothing.
        if (abs(diffX.toDouble()) > abs(diffY.toDouble())) {
            if (abs(diffX.toDouble()) > minSwipeDistance && Math.abs(
                    velocityX.toDouble()
                ) > minSwipeVelocity
            ) {
                if (diffX > 0) {
                    // Right swipe
                    recordGesture(
                        ev1,
                        e2,
                        velocityX,
                        velocityY,
                        "Swipe Right"
                    )

                } else {
                    // Left swipe
                    recordGesture(
                        ev1,
                        e2,
                        velocityX,
                        velocityY,
                        "Swipe Left"
                    )
                }
            }
        } else {
            if (abs(diffY.toDouble()) > minSwipeDistance && Math.abs(velocityY.toDouble()) > minSwipeVelocity) {
                if (diffY > 0) {
                    // Down swipe
                    recordGesture(
                        ev1,
                        e2,
                        velocityX,
                        velocityY,
                        "Swipe Down"
                    )

                } else {
                    // Up swipe
                    recordGesture(
                        ev1,
                        e2,
                        velocityX,
                        velocityY,
                        "Swipe Up"
                    )
                }
            }
        }
    }
    return false
}

    override fun onScroll(
    e1: MotionEvent?,
    e2: MotionEvent,
    distanceX: Float,
    distanceY: Float
): Boolean {
    e1?.let { ev1 ->
        initTimeBase(ev1)

        initTimeBase(ev1)

        // GestureDetector calls onScroll repeatedly during one drag, so one drag yields many
        // entries. Each shares the same start event and carries the distance moved since the
        // previous callback.
        touchLog?.scrollEvents()?.add(
            OnScrollEvent(
                ev1.rawX, ev1.rawY,
                e2.rawX, e2.rawY,
                distanceX, distanceY,
                elapsedBase + (ev1.downTime - eventTimeBase), elapsedBase + (e2.downTime - eventTimeBase),
                ev1.pressure, e2.pressure,
                elapsedBase + (ev1.eventTime - eventTimeBase), elapsedBase + (e2.eventTime - eventTimeBase),
                ev1.touchMinor, ev1.touchMajor, e2.touchMinor, e2.touchMajor
            )
        )

        ev1.rawX
        ev1.rawY
        e2.rawX
        e2.rawY
        ev1.downTime
        e2.downTime

    }
    return false
}

    override fun onLongPress(event: MotionEvent) {
        initTimeBase(event)

        initTimeBase(event)
        // Logs one entry at the pointer's position, with converted down and event times.
        touchLog?.longPressEvents()?.add(
            LongPressEvent(
                event.rawX, event.rawY, elapsedBase + (event.downTime - eventTimeBase),
                event.pressure, elapsedBase + (event.eventTime - eventTimeBase),
                event.touchMinor, event.touchMajor
            )
        )


        event.rawX
        event.rawY
        event.action
        event.downTime
        event.eventTime

    }

    /**
     * Only sets the time base; a press that hasn't moved or lifted yet is not logged.
     */
    override fun onShowPress(event: MotionEvent) {
        initTimeBase(event)

    }



    override fun onSingleTapUp(event: MotionEvent): Boolean {

        initTimeBase(event)

        initTimeBase(event)
        // Logs one tap when the finger lifts; returning false below leaves the tap unconsumed.
        touchLog?.tapEvents()?.add(
            TapEvent(
                event.rawX, event.rawY, elapsedBase + (event.downTime - eventTimeBase),
                event.pressure, event.pointerCount, elapsedBase + (event.eventTime - eventTimeBase),
                event.touchMinor, event.touchMajor
            )
        )

        event.rawX
        event.rawY
        event.action
        event.downTime
        event.eventTime

        return false

    }

    /**
     * Attach the listener to the view and make it's childs also attach the listener
     *
     * @param view
     */
    fun attachToView(view: View) {
        // Nothing is hooked until the config provider is initialized. Each option below is read
        // separately, so any mix of captures can be active.
        if (CoroutineSupport.isInitialized()) {
            try {
                if (CoroutineSupport.options().isTouchCaptureEnabled()) {
                    // A view has one touch listener, so this replaces any listener set before; the
                    // map check stops a repeat call from setting it again.
                    if (touchListenedViews[view] != true) {
                        touchListenedViews[view] = true
                        view.setOnTouchListener(this)
                    }
                }
                if (CoroutineSupport.options().isTextCaptureEnabled() && view is EditText) {
                    if (textWatchedViews[view] == null) {
                        // A view with no id, or with an id missing from resources, gets the name
                        // unknown, because getResourceEntryName throws for it.
                        val viewId: String = try {
                            view.getResources().getResourceEntryName(view.getId())
                        } catch (e: Exception) {
                            "unknown"
                        }
                        val watcher = TextChangeListener(context, viewId)
                        // The watcher itself is stored so that detaching can remove exactly this
                        // instance.
                        textWatchedViews[view] = watcher
                        view.addTextChangedListener(watcher)
                    }
                }
                if (CoroutineSupport.options().isInputHookEnabled() && view is EditText) {
                    if (editTextHookedViews[view] != true) {
                        editTextHookedViews[view] = true
                        SetFactory2.hook(view)
                    }
                }


                if (CoroutineSupport.options().isFocusCaptureEnabled()) {
                    if (focusListenedViews[view] != true) {
                        focusListenedViews[view] = true
                        // This replaces any focus listener the view already had.
                        view.onFocusChangeListener = FocusListener(3, this)
                    }
                }



                if (view is ViewGroup) {
                    val childCount: Int = view.getChildCount()
                    // Each child call runs its own try block, so a failure in one child is caught
                    // there and the loop goes on to its siblings.
                    for (i in 0 until childCount) {
                        attachToView(view.getChildAt(i))
                    }
                }


                // Uses the same writer start as onTouch, so recording can begin before the first
                // touch arrives.
                if (!writingStarted ) {

                    writingStarted = true

                    if (writerJob?.isActive != true) {
                        writerJob = CoroutineScope(Dispatchers.IO).launch(
                            CoroutineName("TouchEventListener_startWritingData"),
                            CoroutineStart.DEFAULT
                        ) { EventFlusher.writeTouchData() }
                    }

                }


                EventFlusher.flush()
            } catch (e: Exception) {

                // Exceptions and Errors are both caught and passed to SdkError instead of
                // propagating into the host screen.
                SdkError("attachToView", e.message)

            } catch (e: Error) {
                SdkError("attachToView", e.message ?: e::class.java.simpleName)
            }
        }
    }

    fun detachFromViews() {
        val textWatchedViewsLocal = textWatchedViews
        val editTextHookedViewsLocal = editTextHookedViews
        val focusListenedViewsLocal = focusListenedViews
        val touchListenedViewsLocal = touchListenedViews
        try {

            // The key sets are copied with toList, so the loops don't iterate the weak maps
            // directly.
            for (view in touchListenedViewsLocal.keys.toList()) {
                view.setOnTouchListener(null)
            }

            for (view in focusListenedViewsLocal.keys.toList()) {
                view.setOnFocusChangeListener(null)
            }

            for (view in editTextHookedViewsLocal.keys.toList()) {
                SetFactory2.unhook(view)
            }

            for ((view, watcher) in textWatchedViewsLocal.entries.toList()) {
                if (view is EditText && watcher is TextWatcher) view.removeTextChangedListener(watcher)
            }

        }
         catch (e: java.lang.Exception) {

            SdkError("detachFromViews", e.message)
        } finally {
            // Clearing in finally empties every map even if an unhook above threw, so a later
            // attachToView starts fresh.
            touchListenedViewsLocal.clear()
            textWatchedViewsLocal.clear()
            focusListenedViewsLocal.clear()
            editTextHookedViewsLocal.clear()
        }
    }

    fun detachFromActivity(activity: Activity) {
        try {
            // Starts from the window's root view; peekDecorView returns null when no decor exists
            // yet, and then nothing is detached.
            val focusedView: View? = activity.window?.peekDecorView()?.rootView
            focusedView?.let { detachFromView(it) }
        } catch (e: java.lang.Exception) {
            SdkError("detachFromActivity", e.message)

        }
    }

    fun detachFromView(
        view: View
    ) {
        // remove returns the stored marker only for views hooked earlier, so the listeners of
        // untracked views are left alone.
        if (touchListenedViews.remove(view) != null) {
            view.setOnTouchListener(null)
        }

        if (focusListenedViews.remove( view) != null) {
            view.setOnFocusChangeListener(null)
        }


        // The text watcher added in attachToView is removed along with its tracking entry.
        val watcher = textWatchedViews.remove(view)
        if (view is EditText && watcher is TextWatcher) {
            view.removeTextChangedListener(watcher)
        }

        if (editTextHookedViews.remove( view) != null) {
            SetFactory2.unhook(view)
        }


        // Recurses over the current children only; a child taken out of the tree since attach
        // stays tracked until detachFromViews or garbage collection.
        if (view is ViewGroup) {
            val childCount: Int = view.getChildCount()
            for (i in 0 until childCount) {
                detachFromView(view.getChildAt(i))
            }
        }
    }

    companion object {
        @JvmField
        var enabled = false
    }
}
