/*
 * Static helpers used across the app. They wrap file IOExceptions with path and free-space
 * details, pin a constraint widget's edges in a linear solver, and provide small list and flag
 * utilities. Others build a parcel of document matches, style clickable text ranges, suppress
 * layout across API levels, combine surface futures under a timeout and hand log records to an
 * executor. The helpers do not call each other. The one flag they change is
 * suppressLayoutSupported, which setSuppressLayout clears once and then reads on every later call
 * below API 29.
 */
package com.alvatia.public_classes

import android.graphics.Color
import android.os.Build
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.util.SparseArray
import android.view.ViewGroup
import android.widget.TextView
import java.io.File
import java.io.IOException
import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import java.util.RandomAccess
import java.util.concurrent.Executor
import java.util.logging.Level
import kotlin.jvm.internal.Ref

object AppUtils {
    /**
     * Reads DeviceSignals.sharedInstance on every access instead of holding its own reference.
     */
    @JvmStatic
    val sharedInstance
        get() = DeviceSignals.sharedInstance

    @JvmField
    val queryColumns = arrayOf(
        "_display_name",
        "title"
    )

    @JvmField
    val flags = BooleanArray(3)

    @JvmField
    val pool = BoundedPool(16)

    /**
     * Whether layout suppression is still attempted below API 29.
     */
    @JvmField
    var suppressLayoutSupported = true

    /**
     * Wraps [e] with metadata about [file] after looking at the file's parent directory.
     */
    @JvmStatic
    fun wrapFileExceptionWithParent(file: File, e: IOException): IOException {
        // A null parent goes straight to wrapFileException. Every branch below also returns
        // wrapFileException(file, e), whatever the parent's existence, kind and permissions.
        val parentFile = file.parentFile ?: return wrapFileException(file, e)
        if (parentFile.exists()) {
            if (parentFile.isFile) {
                if (parentFile.canRead()) {
                    if (parentFile.canWrite()) {
                        return wrapFileException(file, e)
                    }
                    return wrapFileException(file, e)
                }
                if (parentFile.canWrite()) {
                    return wrapFileException(file, e)
                }
                return wrapFileException(file, e)
            }
            if (parentFile.canRead()) {
                if (parentFile.canWrite()) {
                    return wrapFileException(file, e)
                }
                return wrapFileException(file, e)
            }
            if (parentFile.canWrite()) {
                return wrapFileException(file, e)
            }
            return wrapFileException(file, e)
        }
        return wrapFileException(file, e)
    }

    /**
     * Adds the file's canonical path and free space to a new IOException caused by [e].
     */
    @JvmStatic
    fun wrapFileException(file: File, e: IOException): IOException {
        val builder0 = StringBuilder()
        builder0.append("Inoperable file:")
        // canonicalPath can throw an IOException before anything is appended, which gives
        // "Inoperable file: failed to attach additional metadata". On success the message reads
        // like "Inoperable file: canonical[/data/x] freeSpace[1024]".
        try {
            builder0.append(" canonical[" + file.canonicalPath + ']')
            builder0.append(" freeSpace[" + file.freeSpace + ']')
        } catch (ignored: IOException) {
            builder0.append(" failed to attach additional metadata")
        }
        val message = builder0.toString()
        // The original exception is kept as the cause, so its stack trace survives the wrap.
        return IOException(message, e)
    }

    /**
     * Fixes the position and size of a widget that fills its parent directly in the solver.
     */
    @JvmStatic
    fun resolveDimensions(parent: ConstraintWidgetContainer, system: LinearSystem, widget: ConstraintWidget) {
        var min: Int
        var max: Int
        // Both resolutions start at -1 and become 2 only for an axis this method pins, so an axis
        // left alone stays at -1.
        widget.mHorizontalResolution = -1
        widget.mVerticalResolution = -1
        // Index 0 is the horizontal axis. It is pinned only when the widget's behaviour is 4 and
        // the parent's is not 2. Example: parent width 400 with margins 16 and 24 gives left = 16,
        // right = 376, mX 16 and width 360. The width is raised to mMinWidth if that is larger,
        // while the solver keeps 376.
        if (parent.mListDimensionBehaviors[0] != 2 && widget.mListDimensionBehaviors[0] == 4) {
            val left: Int = widget.mLeft.mMargin
            max = parent.width - widget.mRight.mMargin
            widget.mLeft.mSolverVariable = system.createObjectVariable(widget.mLeft)
            widget.mRight.mSolverVariable = system.createObjectVariable(widget.mRight)
            system.addEquality(widget.mLeft.mSolverVariable, left)
            system.addEquality(widget.mRight.mSolverVariable, max)
            widget.mHorizontalResolution = 2
            widget.mX = left
            min = max - left
            widget.mWidth = min
            if (min < widget.mMinWidth) {
                widget.mWidth = widget.mMinWidth
            }
        }
        // Same steps for the vertical axis at index 1; min holds the top edge first and then the
        // height.
        if (parent.mListDimensionBehaviors[1] != 2 && widget.mListDimensionBehaviors[1] == 4) {
            min = widget.mTop.mMargin
            max = parent.height - widget.mBottom.mMargin
            widget.mTop.mSolverVariable = system.createObjectVariable(widget.mTop)
            widget.mBottom.mSolverVariable = system.createObjectVariable(widget.mBottom)
            system.addEquality(widget.mTop.mSolverVariable, min)
            system.addEquality(widget.mBottom.mSolverVariable, max)
            // The baseline gets its own variable fixed at top + mBaselineDistance when that
            // distance is positive or visibility is 8.
            if (widget.mBaselineDistance > 0 || widget.mVisibility == 8) {
                widget.mBaseline.mSolverVariable = system.createObjectVariable(widget.mBaseline)
                system.addEquality(widget.mBaseline.mSolverVariable, min + widget.mBaselineDistance)
            }
            widget.mVerticalResolution = 2
            widget.mY = min
            min = max - min
            widget.mHeight = min
            if (min < widget.mMinHeight) {
                widget.mHeight = widget.mMinHeight
            }
        }
    }

    @JvmStatic
    fun checkState(value: Boolean, template: String, vararg args: Any?) {
        //An exception-based runtime assertion that takes a format string and String.format (java.util.Formatter)
        // arguments.
        if (!value) {
            // Example: checkState(false, "count %d", 3) throws with the message "count 3"; a true
            // value never formats the template.
            throw IllegalStateException(String.format(template, *args))
        }
    }

    @JvmStatic
    fun createDocumentResult(documents: List<DocumentMatch?>): SparseItemsParcel? {
        // Keys are page numbers, so a later match on the same page replaces an earlier one; null
        // entries are skipped.
        val sparseArrayMatches = SparseArray<List<CoordinateBounds>>()
        for (document in documents) {
            if (document != null) {
                sparseArrayMatches.put(document.page, document.centerCoordinate)
            }
        }
        // No usable match, including an empty list, yields null. Reaching first() below therefore
        // implies the list is non-empty.
        if (sparseArrayMatches.size() == 0) {
            return null
        }
        val wrapper = MultiTypeWrapper(sparseArrayMatches)
        val cornerPoints = wrapper.cornerPoints
        val firstDocument = documents.first()
        // Only the first entry's boundary flag is used, for both points; a null first entry gives
        // false even when later entries exist.
        val flag = if (firstDocument != null) firstDocument.boundary.flag else false
        // The two halves of cornerPoints are cast to Waypoint and become the first and second
        // points of the result.
        val centerCoordinate =
            ParcelablePointWithFlag(cornerPoints.first as Waypoint, flag)
        val centerCoordinate2 =
            ParcelablePointWithFlag(cornerPoints.second as Waypoint, flag)
        return SparseItemsParcel(wrapper, centerCoordinate, centerCoordinate2)
    }

    @JvmStatic
    fun hasFlag(flags: Int, flag: Int): Boolean {
        // Kotlin's infix or binds tighter than ==, so this is (flags or flag) == flags: true when
        // every bit of flag is already set. Example: 0b0110 with 0b0100 gives true; with 0b0001 it
        // gives 0b0111, so false. A flag of 0 is always true.
        return flags or flag == flags
    }

    @JvmStatic
    inline fun areEqualOrNull(value1: Any?, value2: Any?): Boolean {
        // Kotlin == is null-safe: two nulls are equal, a single null is unequal, and otherwise
        // equals decides.
        return value1 == value2
    }

    @JvmStatic
    fun immutableListOf(vararg elements: Any?): List<Any?> {
        val size = elements.size
        // Zero and one element get the JDK's dedicated immutable lists. Larger inputs get an
        // unmodifiable view, so no result accepts add or remove.
        return when (size) {
            0 -> {
                Collections.emptyList()
            }

            1 -> {
                Collections.singletonList(elements[0])
            }

            else -> {
                Collections.unmodifiableList(Arrays.asList(*elements))
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun appendToList(current: Any?, element: Any?): Any? {
        // Builds a list lazily. null plus a gives a; a plus b gives a new ArrayList [a, b]; that
        // list plus c adds in place and returns the same object. An element that is itself an
        // ArrayList is treated as the accumulated list on the next call.
        return if (current == null) {
            element
        } else if (current is ArrayList<*>) {
            (current as ArrayList<Any?>).add(element)
            current
        } else {
            val arrayList = ArrayList<Any?>(4)
            arrayList.add(current)
            arrayList.add(element)
            arrayList
        }
    }

    /**
     * Returns a reversed view of [list].
     */
    @JvmStatic
    fun reverse(list: List<*>): List<*> {
        // Reversing a ReverseList returns its forwardList, so reversing twice gives back the
        // original list instead of nesting views. ImmutableList supplies its own reverse, and
        // RandomAccess lists get the indexed variant.
        return if (list is ImmutableList<*>) {
            list.reverse()
        } else if (list is ReverseList<*>) {
            list.forwardList
        } else if (list is RandomAccess) {
            RandomAccessReverseList(list)
        } else {
            ReverseList(list)
        }
    }

    @JvmStatic
    fun visitAncestors(node: ModifierNode) {
        PreconditionHelper.fail("visitAncestors called on an unattached node")
        if (NodeUtils.findLayoutNode(node) != null) {
            throw NullPointerException()
        }
        PreconditionHelper.fail("visitAncestors called on an unattached node")
        if (NodeUtils.findLayoutNode(node) != null) {
            throw NullPointerException()
        }
    }

    @JvmStatic
    fun TextView.highlightMatches(text: String, ranges: List<ClickableText>) {
        val spannable = SpannableString(text)

        // Apply style to each range
        for (range in ranges) {
            // indexOf finds only the first occurrence, so a repeated phrase is styled once, and a
            // range missing from the text is skipped.
            val start = text.indexOf(range.text) // find the start index of the range in the text
            if (start != -1) {
                val end = start + range.text.length
                // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the styled range.
                spannable.setSpan(
                    UnderlineSpan(),
                    start,
                    end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                spannable.setSpan(
                    ForegroundColorSpan(range.color),
                    start,
                    end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                spannable.setSpan(
                    ClickableTextSpan(range),
                    start,
                    end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
        // Set the SpannableString to the TextView
        this.text = spannable
        // LinkMovementMethod routes taps to ClickableTextSpan; without it the ranges are styled
        // but do not respond.
        this.movementMethod = LinkMovementMethod.getInstance()
        // A transparent highlight hides the tint the TextView would otherwise paint over a pressed
        // span.
        this.highlightColor = Color.TRANSPARENT
    }

    @JvmStatic
    fun setSuppressLayout(viewGroup: ViewGroup, suppress: Boolean) {
        // From API 29 the call is made directly. Below 29 it is tried while
        // suppressLayoutSupported holds. The first NoSuchMethodError clears the flag, so later
        // calls do nothing.
        if (Build.VERSION.SDK_INT >= 29) {
            ViewGroupApi29.suppressLayout(
                viewGroup, suppress
            )
        } else if (suppressLayoutSupported) {
            try {
                ViewGroupApi29.suppressLayout(viewGroup, suppress)
            } catch (e: NoSuchMethodError) {
                suppressLayoutSupported = false
            }
        }
    }

    /**
     * Combines the futures of the given surfaces, giving up after 5 seconds.
     */
    @JvmStatic
    fun fetchWithTimeout(
        surfaceList: ArrayList<DeferredSurface>, executor: CallbackExecutor, scheduler: DelayedScheduler
    ): CompleterFuture {
        // Each surface future passes through FutureUtils.nonCancelling and the results are
        // combined on the direct executor. The combination is bounded by a 5000 ms timeout run
        // through scheduler, and the final future is completed through executor together with
        // surfaceList.
        val futureList = surfaceList.map { FutureUtils.nonCancelling(it.getSurface()) }
        val future = ListFuture(ArrayList(futureList), false, ExecutorUtils.directExecutor())
        val timeoutFuture = CallbackFutures.getFuture(TimeoutResolver(5000L, future, scheduler))
        return CallbackFutures.getFuture(FutureResolver(timeoutFuture, executor, surfaceList, 3))
    }

    @JvmStatic
    fun logAsync(
        level: Level,
        executor: Executor,
        throwable: Exception,
        msg: String,
        vararg args: Any?
    ) {
        // The task and the caller's current call context are captured now. The log is written only
        // when executor runs the ContextRunnable, possibly on another thread after this returns.
        val task = LogRecordTask(level, throwable, msg, args, 8, false)
        val context = CallContexts.current()
        val ref = Ref.ObjectRef<Any?>()
        executor.execute(ContextRunnable(ref, context, task))
    }

}
