/*
 * Collects standalone helpers in a companion object: argument checks that throw, list builders,
 * level-gated logging, TextView padding and line spacing derived from font metrics, ActionMode
 * callback wrapping on older APIs, a cancellable coroutine delay, and a lazily created SdkInstance
 * singleton. Most helpers are independent of one another. getInstance is the one stateful path:
 * under a class lock it creates the instance, calls startBackgroundJobs, picks an environment
 * config and launches setup coroutines, relying on per-holder flags so each job starts once. The
 * padding and spacing setters call checkNonNegative before reading any metrics.
 */
package com.alvatia.public_classes

import android.app.Application
import android.content.Context
import android.icu.text.DecimalFormatSymbols
import android.os.Build
import android.text.TextDirectionHeuristic
import android.text.TextDirectionHeuristics
import android.text.TextPaint
import android.text.method.PasswordTransformationMethod
import android.util.Log
import android.view.ActionMode
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import com.alvatia.public_classes.common.Options

import io.sentry.android.core.SentryLogcatAdapter

import java.io.File
import java.io.IOException
import java.util.ArrayList
import java.util.Collections
import java.util.Objects

import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineName
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

abstract class Delayer : Startable {

    companion object {

        /**
         * Threshold for isLoggable: levels at or above it log without asking Log, so the default 3
         * (Log.DEBUG) lets debug, info, warning and error messages through for every tag.
         */
        var logLevel = 3

        /**
         * A single shared zero-length array.
         */
        val emptyBytes = ByteArray(0)

        val defaultTask = SelectorTask(0)

        val primaryMapper = SelectorMapper(26)

        val secondaryMapper = SelectorMapper(25)

        val sharedCallback = SelectorCallback(1)

        val sharedHandler = SelectorHandler(18)

        /**
         * With logLevel 3, a warning (5) returns true at once, while a verbose message (2) logs
         * only if Log.isLoggable enables that tag.
         */
        fun isLoggable(level: Int, tag: String): Boolean {
            return logLevel <= level || Log.isLoggable(tag, level)
        }

        /**
         * The coroutine built from block is stored in the collector's nextStep, and the collector
         * is passed as both of the first two arguments.
         */
        fun createState(block: Function2Like): FlowCollector {
            val collector = FlowCollector()
            collector.nextStep = CoroutineBuilders.createCoroutine(collector, collector, block)
            return collector
        }

        fun singletonListOf(element: Any?): List<Any?> = Collections.singletonList(element)

        /**
         * An empty vararg gives the shared EmptyList.INSTANCE; otherwise asList returns a list
         * backed by the array itself.
         */
        fun listOfArray(vararg os: Any?): List<Any?> = if (os.size > 0) os.asList() else EmptyList.INSTANCE

        /**
         * Uses a fixed tag and Log.isLoggable directly, ignoring logLevel, so verbose output
         * appears only when that tag is enabled.
         */
        fun logVerbose(message: String) {
            if (Log.isLoggable("InstallReferrerClient", 2)) {
                Log.v("InstallReferrerClient", message)
            }
        }

        /**
         * Gated at warning level (5) on the fixed tag, and logged through SentryLogcatAdapter
         * rather than Log.
         */
        fun logWarning(message: String) {
            if (Log.isLoggable("InstallReferrerClient", 5)) {
                SentryLogcatAdapter.w("InstallReferrerClient", message)
            }
        }

        /**
         * No arguments gives a fresh empty list; otherwise the ArrayList constructor copies the
         * elements out of the wrapped array, so later changes to either do not affect the other.
         */
        fun newArrayListOf(vararg os: Any?): ArrayList<Any?> {
            if (os.size == 0) {
                return ArrayList<Any?>()
            }
            return ArrayList<Any?>(ArrayWrapperCollection(os, true))
        }

        /**
         * Lists of size 0 and 1 are swapped for the shared empty list or an immutable singleton;
         * longer lists come back as the same instance.
         */
        fun normalizeList(list: List<Any?>): List<Any?> {
            when (val size = list.size) {
                0 -> return EmptyList.INSTANCE
                1 -> return singletonListOf(list[0])
                else -> {
                    return list
                }
            }
        }

        /**
         * Sets top padding so the first baseline sits firstBaselineToTopHeight pixels below the
         * view's top; API 28 and above hand this to the platform through ApiCompat.
         */
        fun setTopPaddingFromFont(textView: TextView, firstBaselineToTopHeight: Int) {
            checkNonNegative(firstBaselineToTopHeight)
            if (Build.VERSION.SDK_INT >= 28) {
                ApiCompat.setFirstBaselineToTopHeight(textView, firstBaselineToTopHeight)
                return
            }
            val fontMetricsInt = textView.paint.fontMetricsInt
            // top and ascent lie above the baseline, so they are negative; includeFontPadding
            // decides which of them bounds the first line.
            val top = if (textView.includeFontPadding) {
                fontMetricsInt.top
            } else {
                fontMetricsInt.ascent
            }
            // Example: top -20 and a requested height of 30 give top padding 30 + (-20) = 10; a
            // request of 15 is not above 20, so padding stays unchanged.
            if (firstBaselineToTopHeight > Math.abs(top)) {
                textView.setPadding(
                    textView.paddingLeft,
                    firstBaselineToTopHeight + top,
                    textView.paddingRight,
                    textView.paddingBottom
                )
            }
        }

        /**
         * Sets bottom padding so the last baseline sits lastBaselineToBottomHeight pixels above
         * the view's bottom; unlike the top setter, there is no platform branch.
         */
        fun setBottomPaddingFromFont(textView: TextView, lastBaselineToBottomHeight: Int) {
            checkNonNegative(lastBaselineToBottomHeight)
            val fontMetricsInt = textView.paint.fontMetricsInt
            val bottom = if (textView.includeFontPadding) {
                fontMetricsInt.bottom
            } else {
                fontMetricsInt.descent
            }
            val abs = Math.abs(bottom)
            // bottom and descent lie below the baseline and are positive: with bottom 6 and a
            // request of 20 the bottom padding becomes 14, and a request of 6 or less changes
            // nothing.
            if (lastBaselineToBottomHeight > abs) {
                textView.setPadding(
                    textView.paddingLeft,
                    textView.paddingTop,
                    textView.paddingRight,
                    lastBaselineToBottomHeight - bottom
                )
            }
        }

        fun setLineSpacingFromFont(textView: TextView, lineHeight: Int) {
            checkNonNegative(lineHeight)
            // getFontMetricsInt(null) returns the font's recommended line spacing in pixels, not a
            // metrics object.
            val fontMetricsInt = textView.paint.getFontMetricsInt(null)
            // The difference becomes extra spacing with multiplier 1: font spacing 19 and
            // lineHeight 24 add 5, lineHeight 16 adds -3, and equal values leave the current
            // spacing untouched.
            if (lineHeight != fontMetricsInt) {
                textView.setLineSpacing((lineHeight - fontMetricsInt).toFloat(), 1.0f)
            }
        }

        fun throwIndexOverflow() {
            throw ArithmeticException("Index overflow has happened.")
        }

        /**
         * Undoes wrapCallback: a wrapper yields its inner callback, and anything else, null
         * included, is returned as given.
         */
        fun unwrapCallback(callback: ActionMode.Callback?): ActionMode.Callback? {
            return if (callback is ActionModeCallbackWrapper) callback.wrapped else callback
        }

        fun warnIfEnabled(tag: String, message: String) {
            if (isLoggable(5, tag)) {
                SentryLogcatAdapter.w(tag, message)
            }
        }

        fun warnWithCause(tag: String, message: String, throwable: Throwable) {
            if (isLoggable(5, tag)) {
                SentryLogcatAdapter.w(tag, message, throwable)
            }
        }

        /**
         * Wraps only on API 27 and below and only non-null callbacks that are not already
         * wrappers, so repeated calls never nest wrappers.
         */
        fun wrapCallback(callback: ActionMode.Callback?, textView: TextView): ActionMode.Callback? {
            return if (Build.VERSION.SDK_INT <= 27 && callback !is ActionModeCallbackWrapper && callback != null) {
                ActionModeCallbackWrapper(callback, textView)
            } else callback
        }

        /**
         * Only 0, 1 and 2 have names; any other value goes to
         * ResourceReleaser.throwIllegalArgument, and null is returned only if that call returns.
         */
        fun granularityName(granularity: Int): String? {
            return when (granularity) {
                0 -> "GRANULARITY_PERMISSION_LEVEL"
                1 -> "GRANULARITY_COARSE"
                2 -> "GRANULARITY_FINE"
                else -> {
                    ResourceReleaser.throwIllegalArgument()
                    null
                }
            }
        }

        fun getIdentityState(): StateFlowImpl<*> = SdkInstance.enabledState

        /**
         * Double-checked locking: the unlocked check skips the lock once the instance exists, and
         * the second check inside the lock makes sure racing first callers create only one
         * instance.
         */
        fun getInstance(context: Context): SdkInstance {
            if (SdkInstance.instance == null) {
                synchronized(SdkInstance::class.java) {
                    if (SdkInstance.instance == null) {
                        // Built from the application context, not the caller's context;
                        // requireNonNull throws if applicationContext is null.
                        val created = SdkInstance(Objects.requireNonNull(context.applicationContext))
                        SdkInstance.instance = created
                        // Runs while the lock is still held, so the per-holder flags in
                        // startBackgroundJobs are checked and set by one thread at a time on this
                        // path.
                        startBackgroundJobs(created)
                        val environment = Options.environment
                        // Environment 1 selects EnvironmentConfig(0); 0 and every other value
                        // select EnvironmentConfig(1).
                        SdkInstance.environmentConfig = when (environment) {
                            0 -> EnvironmentConfig(1)
                            1 -> EnvironmentConfig(0)
                            else -> EnvironmentConfig(1)
                        }
                        // Lifecycle tracking is set up only when the caller passed an Application;
                        // other contexts skip it and its coroutine.
                        if (context is Application) {
                            val identity = SdkInstance.instance
                            if (identity != null) {
                                val tracker = ActivityLifecycleTracker(context, identity)
                                SdkInstance.lifecycleCallbacks = tracker
                                context.registerActivityLifecycleCallbacks(tracker)
                                CoroutineBuilders.launch(
                                    CoroutineScope(Dispatchers.IO),
                                    CoroutineName("ClientApp_registerActivityLifecycleCallbacks"),
                                    null,
                                    SuspendAction(2, null, 9),
                                    2
                                )
                            }
                        }
                        // Launched on every first creation, whatever kind of context was passed.
                        CoroutineBuilders.launch(
                            CoroutineScope(Dispatchers.IO),
                            CoroutineName("IdentityInternal_init"),
                            null,
                            SuspendStep(2, null, 26),
                            2
                        )
                    }
                }
            }
            // Non-null here, because the block above assigns the instance unless construction
            // threw.
            return SdkInstance.instance!!
        }

        /**
         * Each of the nine holders has a flag that is checked and then set before its coroutine
         * launches, so a second call skips every job already started; the last holder uses an
         * early return for the same effect.
         */
        fun startBackgroundJobs(identity: SdkInstance) {
            if (!SdkInstance.initializing) {
                SdkInstance.initializing = true
                SdkInstance.ioScope.launch(block = CoroutineSource(6, null, identity))
            }
            if (!GlobalScopeHolder.ready) {
                GlobalScopeHolder.ready = true
                GlobalScopeHolder.scope.launch(block = CoroutineSource(7, null, identity))
            }
            if (!DeviceContext.started) {
                DeviceContext.started = true
                DeviceContext.scope.launch(block = CoroutineSource(3, null, identity))
            }
            if (!ConfigHolder.started) {
                ConfigHolder.started = true
                ConfigHolder.scope.launch(block = CoroutineSource(2, null, identity))
            }
            if (!RemoteConfigManager.configLoaded) {
                RemoteConfigManager.configLoaded = true
                RemoteConfigManager.scope.launch(block = CoroutineSource(9, null, identity))
            }
            if (!OnboardingFlags.started) {
                OnboardingFlags.started = true
                OnboardingFlags.scope.launch(block = CoroutineSource(4, null, identity))
            }
            if (!DeviceSignals.started) {
                DeviceSignals.started = true
                DeviceSignals.scope.launch(block = CoroutineSource(5, null, identity))
            }
            if (!ContextHolder.started) {
                ContextHolder.started = true
                ContextHolder.scope.launch(block = CoroutineSource(10, null, identity))
            }
            if (AnalyticsFlags.started) {
                return
            }
            AnalyticsFlags.started = true
            AnalyticsFlags.scope.launch(block = CoroutineSource(0, null, identity))
        }

        /**
         * Runs block once with no retry: an IOException other than FileAccessException is wrapped
         * with the file through Preconditions.wrapFileExceptionWithParent, a FileAccessException
         * is rethrown as it is, and other exceptions pass through untouched.
         */
        suspend fun runWithFileRetry(file: File, block: suspend () -> Any?): Any? {
            try {
                return block()
            } catch (e: IOException) {
                if (e !is FileAccessException) {
                    throw Preconditions.wrapFileExceptionWithParent(file, e)
                }
                throw e
            }
        }

        /**
         * Same behaviour as newArrayListOf: an empty list, or a copy of the arguments.
         */
        fun arrayListOf(vararg os: Any?): ArrayList<Any?> {
            if (os.size == 0) {
                return ArrayList<Any?>()
            }
            return ArrayList<Any?>(ArrayWrapperCollection(os, true))
        }

        /**
         * Searches the whole list, which must be sorted in the order compareValues defines; it
         * returns a match's index, or -(insertion point) - 1. Example: [1, 3, 5] searched for 4
         * narrows to low 2 and returns -3.
         */
        fun binarySearch(list: ArrayList<Any?>, comparable: Comparable<Any?>?): Int {
            var high = list.size
            val size = list.size
            var low = 0
            if (high < 0) {
                Logger2.throwIllegalArgument("fromIndex (0) is greater than toIndex ($high).")
                return 0
            }
            if (high > size) {
                Logger2.throwIndexOutOfBounds("toIndex ($high) is greater than size ($size).")
                return 0
            }
            high--
            while (low <= high) {
                // The unsigned shift halves the sum correctly even when low + high passes
                // Int.MAX_VALUE.
                val mid = (low + high) ushr 1
                val comparison = HashCombiner.compareValues(list[mid] as Comparable<Any?>?, comparable)
                when {
                    comparison < 0 -> low = mid + 1
                    comparison > 0 -> high = mid - 1
                    else -> return mid
                }
            }
            return -low - 1
        }

        fun boxBoolean(value: Boolean): Boolean? {
            return value
        }

        fun boxInt(value: Int) {
            Integer(value)
        }

        /**
         * Marks the builder read-only; an empty builder is swapped for the shared
         * MutableListBuilder.EMPTY, so empty results share one instance.
         */
        fun finishIfNotEmpty(builder: MutableListBuilder): MutableListBuilder {
            builder.checkIsMutable()
            builder.isReadOnly = true
            return if (builder.length > 0) builder else MutableListBuilder.EMPTY
        }

        fun requireTrue(value: Boolean) {
            if (!value) {
                ResourceReleaser.throwIllegalArgument()
            }
        }

        /**
         * Failure reports through Logger2.throwIllegalArgument, while checkCondition below uses
         * Logger2.throwIllegalState.
         */
        fun checkState(condition: Boolean, message: String?) {
            if (!condition) {
                Logger2.throwIllegalArgument(message)
            }
        }

        /**
         * Both bounds are inclusive: checkRange("count", 11, 0, 10) throws "count is out of range
         * of [0, 10] (too high)".
         */
        fun checkRange(name: String, value: Int, lower: Int, upper: Int) {
            if (value < lower) {
                val formattedValue = "$name is out of range of [$lower, $upper] (too low)"
                throw IllegalArgumentException(formattedValue)
            } else if (value > upper) {
                val formattedValue2 = "$name is out of range of [$lower, $upper] (too high)"
                throw IllegalArgumentException(formattedValue2)
            }
        }

        /**
         * Zero passes; only negative values reach ResourceReleaser.throwIllegalArgument.
         */
        fun checkNonNegative(value: Int) {
            if (value < 0) {
                ResourceReleaser.throwIllegalArgument()
            }
        }

        fun checkNotNull(obj: Any?, message: String) {
            if (obj == null) {
                ErrorReporter.throwNullPointer(message)
            }
        }

        fun checkCondition(condition: Boolean, message: String?) {
            if (!condition) {
                Logger2.throwIllegalState(message)
            }
        }

        fun newListBuilder(): MutableListBuilder {
            return MutableListBuilder(10)
        }

        /**
         * Level 3 meets the default logLevel, so debug messages log for every tag unless logLevel
         * is raised.
         */
        fun logDebug(tag: String, message: String) {
            if (isLoggable(3, tag)) {
                Log.d(tag, message)
            }
        }

        /**
         * Zero or negative durations return at once without suspending; positive ones suspend
         * until the scheduler resumes the continuation or the coroutine is cancelled.
         */
        suspend fun delay(duration: Long) {
            if (duration > 0L) {
                suspendCoroutineUninterceptedOrReturn<Unit> { continuation ->
                    val cancellable = CancellableResumer(1, CoroutineBuilders.intercepted(continuation))
                    // Cancellability is set up before scheduling, so a cancel that arrives after
                    // scheduling can still resume the waiter.
                    cancellable.initCancellability()
                    // Long.MAX_VALUE means wait forever, so nothing is scheduled
                    if (duration < Long.MAX_VALUE) {
                        dispatcherOf(cancellable.context).scheduleResumeAfterDelay(duration, cancellable)
                    }
                    // Either returns the suspension marker or, if already resumed, the result,
                    // which is what suspendCoroutineUninterceptedOrReturn expects.
                    cancellable.getResult()
                }
            }
        }

        /**
         * Error level 6 is above the default logLevel, so errors always go through
         * SentryLogcatAdapter.e unless logLevel is raised past 6.
         */
        fun logError(tag: String, message: String) {
            if (isLoggable(6, tag)) {
                SentryLogcatAdapter.e(tag, message)
            }
        }

        fun logErrorWithCause(tag: String, message: String, throwable: Throwable) {
            if (isLoggable(6, tag)) {
                SentryLogcatAdapter.e(tag, message, throwable)
            }
        }

        /**
         * Two nulls are equal through ===; null against non-null is false, and equals runs only on
         * a non-null receiver.
         */
        fun equalsNullable(obj: Any?, other: Any?): Boolean = obj === other || (obj != null && obj == other)

        /**
         * Uses the context element under AppGlobals.interceptorKey when it is a DelayScheduler,
         * and falls back to DefaultDelayHolder.instance otherwise.
         */
        fun dispatcherOf(context: CoroutineContext): DelayScheduler {
            val element = context.get(AppGlobals.interceptorKey)
            return if (element is DelayScheduler) element else DefaultDelayHolder.instance
        }

        /**
         * API 28 and above take the platform's metrics params; below that, params are built from a
         * copy of the view's paint plus its break strategy, hyphenation frequency and a chosen
         * direction heuristic.
         */
        fun buildTextParams(textView: AppCompatTextView): TextParams {
            val sdkInt = Build.VERSION.SDK_INT
            if (sdkInt >= 28) {
                return TextParams(ApiCompat.getTextMetricsParams(textView))
            }
            val textPaint = TextPaint(textView.paint)
            var heuristic: TextDirectionHeuristic = TextDirectionHeuristics.FIRSTSTRONG_LTR
            val breakStrategy = textView.breakStrategy
            val hyphenationFrequency = textView.hyphenationFrequency
            // Password fields always measure left to right, whatever the view's text direction.
            if (textView.transformationMethod is PasswordTransformationMethod) {
                heuristic = TextDirectionHeuristics.LTR
            } else if (sdkInt >= 28 && (textView.inputType and 0xf) == 3) {
                val directionality = Character.getDirectionality(
                    ApiCompat.getDigitStrings(DecimalFormatSymbols.getInstance(textView.textLocale))[0].codePointAt(0)
                )
                heuristic = if (directionality != Character.DIRECTIONALITY_RIGHT_TO_LEFT &&
                    directionality != Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC
                ) {
                    TextDirectionHeuristics.LTR
                } else {
                    TextDirectionHeuristics.RTL
                }
            } else {
                // Layout direction 1 is View.LAYOUT_DIRECTION_RTL.
                val layoutDirection = textView.layoutDirection == 1
                // Values follow View.TEXT_DIRECTION_*: 6 (first strong LTR) keeps the
                // FIRSTSTRONG_LTR default, and unlisted values such as 0 or 1 resolve by layout
                // direction.
                heuristic = when (textView.textDirection) {
                    2 -> TextDirectionHeuristics.ANYRTL_LTR
                    3 -> TextDirectionHeuristics.LTR
                    4 -> TextDirectionHeuristics.RTL
                    5 -> TextDirectionHeuristics.LOCALE
                    6 -> heuristic
                    7 -> TextDirectionHeuristics.FIRSTSTRONG_RTL
                    else -> if (layoutDirection) {
                        TextDirectionHeuristics.FIRSTSTRONG_RTL
                    } else {
                        heuristic
                    }
                }
            }
            return TextParams(textPaint, heuristic, breakStrategy, hyphenationFrequency)
        }
    }

    /**
     * Empty Startable callbacks, so subclasses need not override them.
     */
    override fun onStart() {}

    override fun onStop() {}
}
