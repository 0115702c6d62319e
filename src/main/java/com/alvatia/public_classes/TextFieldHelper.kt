/*
 * Declares six abstract hooks for a text field (input filters, refresh, password visibility and
 * transformation method), plus a companion of unrelated static helpers. The helpers cover triangle
 * area and texture matrix transforms, index checks with formatted messages, coroutine completion
 * and exception dispatch, opening a PDF in an external app, and running work once the device user
 * is unlocked. `userManager` and the volatile `userUnlocked` are the only mutable shared state.
 * `isUserUnlocked` reads and writes them under the class lock, and `runWhenUserUnlocked` relies on
 * it before and after registering its broadcast receiver.
 */
package com.alvatia.public_classes

import kotlinx.coroutines.flow.MutableStateFlow

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.net.Uri
import android.opengl.Matrix
import android.os.Build
import android.os.UserManager
import android.text.InputFilter
import android.text.method.TransformationMethod
import android.util.Log
import android.widget.Toast
import androidx.appcompat.widget.AppCompatDrawableManager
import com.google.common.base.Strings
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.ListenableFutureTask
import com.google.common.util.concurrent.MoreExecutors
import com.google.common.util.concurrent.SettableFuture
import com.calletor.ui.PdfActivity
import java.util.Collections
import java.util.concurrent.Callable
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Subclasses provide all six abstract members; this class adds no instance state of its own.
 */
abstract class TextFieldHelper {

    abstract fun applyInputFilters(filters: Array<InputFilter>): Array<InputFilter>

    abstract fun refresh()

    abstract fun isPasswordVisible(): Boolean

    abstract fun setTransformationEnabled(enabled: Boolean)

    abstract fun setPasswordVisible(visible: Boolean)

    abstract fun setTransformation(method: TransformationMethod?): TransformationMethod?

    companion object {
        // This field caches the system UserManager between checks. It is cleared after a positive
        // check or after a NullPointerException, so the next lookup fetches it again.
        @JvmField
        var userManager: UserManager? = null

        // The field is only ever set to true, which lets the fast path in `isUserUnlocked` read it
        // without taking the lock.
        @Volatile
        @JvmField
        var userUnlocked: Boolean = false

        @JvmField
        val lock: Any = Any()

        @JvmField
        val NONE: NamedMarker = NamedMarker("NONE", 4)

        @JvmField
        val PENDING: NamedMarker = NamedMarker("PENDING", 4)

        @JvmField
        val defaultExecutorState: ExecutorState = ExecutorState(1)

        @JvmField
        val defaultKeyState: KeyState = KeyState(1)

        /**
         * Wraps the value; null values are replaced by [Sign3Utils.NULL_MARKER].
         */
        @JvmStatic
        fun wrapNullable(value: Any?): MutableStateFlow<Any?> {
            // A null input yields a flow holding NULL_MARKER, so readers must compare against that
            // marker rather than null.
            return MutableStateFlow(value ?: Sign3Utils.NULL_MARKER)
        }

        /**
         * Returns the (unsigned) area of the triangle given by the first six values
         * (x0, y0, x1, y1, x2, y2), or 0 when fewer values are present.
         */
        @JvmStatic
        fun computeSignedAreaFromEdgePoints(vertices: FloatArray): Float {
            // Inputs shorter than six floats give 0, and any floats after the sixth are ignored.
            if (vertices.size < 6) {
                return 0f
            }
            val startX = vertices[0]
            val startY = vertices[1]
            val midX = vertices[2]
            val midY = vertices[3]
            val endX = vertices[4]
            val endY = vertices[5]
            // This is the shoelace formula. For (0,0), (4,0), (0,3) the bracket is 4*3 = 12,
            // giving an area of 6. Listing the same points clockwise gives -6, which the next
            // check turns back into 6.
            val area = (midX * endY + (startY * endX + startX * midY) - midY * endX - startY * midX - startX * endY) * 0.5f
            if (area < 0f) {
                return -area
            }
            return area
        }

        /** Follows the chain of nodes and returns the last one. */
        @JvmStatic
        fun lastInChain(node: ChainNode): ChainNode {
            // The walk stops only when `next()` returns null, and the result is the node whose
            // `next()` is null.
            var current = node
            var next = current.next()
            while (next != null) {
                current = next
                next = current.next()
            }
            return current
        }

        @JvmStatic
        fun getDrawable(context: Context, resId: Int): Drawable? {
            return AppCompatDrawableManager.get().getDrawable(context, resId)
        }

        @JvmStatic
        fun useCaseFlagsToString(flags: Int): String {
            val list = ArrayList<String>()
            // Names come out in a fixed order regardless of bit value, and unknown bits are
            // ignored. For example, 7 gives "IMAGE_CAPTURE|PREVIEW|VIDEO_CAPTURE", 5 gives
            // "IMAGE_CAPTURE|PREVIEW", and 0 gives an empty string.
            if ((flags and 4) != 0) {
                list.add("IMAGE_CAPTURE")
            }
            if ((flags and 1) != 0) {
                list.add("PREVIEW")
            }
            if ((flags and 2) != 0) {
                list.add("VIDEO_CAPTURE")
            }
            return list.joinToString("|")
        }

        @JvmStatic
        fun getOrCreateCancellable(continuation: Continuation<*>): CancellableOp {
            // Only a DispatchedContinuationRef can supply an existing operation, and that
            // operation is reused only when `resetState` succeeds. Every other case builds a new
            // CancellableOp.
            if (continuation !is DispatchedContinuationRef) {
                return CancellableOp(1, continuation)
            }
            val reusable = continuation.claimReusable()
            if (reusable != null && reusable.resetState()) {
                return reusable
            }
            return CancellableOp(2, continuation)
        }

        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun handleUncaughtCoroutineException(context: CoroutineContext, exception: Throwable) {
            // Every handler in the list gets the exception. If a handler throws, the error goes to
            // the current thread's uncaught handler and the loop moves on to the next one. A
            // different throwable is wrapped with the original attached as suppressed, while a
            // rethrow of the same throwable is passed through unchanged.
            for (handler in CoroutineExceptionHandlers.handlers as List<CoroutineExceptionHandler>) {
                try {
                    handler.handleException(context, exception)
                } catch (handlerError: Throwable) {
                    val reported: Throwable
                    if (exception === handlerError) {
                        reported = exception
                    } else {
                        reported = RuntimeException("Exception while trying to handle coroutine exception", handlerError)
                        reported.addSuppressed(exception)
                    }
                    val thread = Thread.currentThread()
                    thread.uncaughtExceptionHandler.uncaughtException(thread, reported)
                }
            }
            try {
                // Adding the context as a suppressed entry is best effort; any failure is
                // swallowed so that the final delivery below still happens.
                exception.addSuppressed(CoroutineContextInfo(context))
            } catch (ignored: Throwable) {
            }
            val thread = Thread.currentThread()
            thread.uncaughtExceptionHandler.uncaughtException(thread, exception)
        }

        @JvmStatic
        fun openPdfWithExternalApp(activity: PdfActivity, uri: Uri): Boolean {
            // The read-URI grant lets the chosen viewer open a content URI. NO_HISTORY keeps the
            // viewer out of the back stack, and NEW_TASK starts it in a separate task.
            val intent = Intent(Intent.ACTION_VIEW)
            intent.setDataAndType(uri, "application/pdf")
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // API 33 and later use the ResolveInfoFlags overload, and older versions use the int
            // flags. Both paths return false with a log and a toast when no activity can handle
            // the intent.
            if (Build.VERSION.SDK_INT >= 33) {
                val activities = activity.packageManager.queryIntentActivities(intent, PackageManager.ResolveInfoFlags.of(PackageManager.MATCH_DEFAULT_ONLY.toLong()))
                if (activities.isEmpty()) {
                    Log.w("openPdfWithExternalApp", "No external app found to open PDF")
                    Toast.makeText(activity, "Unable to open pdf, No app found to open pdf", Toast.LENGTH_SHORT).show()
                    return false
                }
            } else {
                val activities = activity.packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
                if (activities.isEmpty()) {
                    Log.w("openPdfWithExternalApp", "No external app found to open PDF")
                    Toast.makeText(activity, "Unable to open pdf, No app found to open pdf", Toast.LENGTH_SHORT).show()
                    return false
                }
            }
            try {
                // A chooser is always shown. True means only that the chooser started, not that a
                // viewer opened the file.
                activity.startActivity(Intent.createChooser(intent, "Open PDF with"))
                return true
            } catch (e: Exception) {
                // Launch failures are sent to Sentry with the stored userId attached. A failure
                // while reporting is ignored, and the user still sees a toast while false is
                // returned.
                val error = LocalizedException(
                    "Failed to open PDF with external app, error: " + e.message,
                    Collections.singletonMap("operation", "openPdfWithExternalApp").toString(),
                    e
                )
                try {
                    val userId = PreferenceStore(AppContextHolder.appContext).getString("userId")
                    io.sentry.Sentry.captureException(error, UserScopeSetter(userId, error))
                } catch (ignored: Exception) {
                }
                Toast.makeText(activity, "Unable to open pdf, Try later", Toast.LENGTH_SHORT).show()
                return false
            }
        }

        /** Rotates the texture matrix around the center (0.5, 0.5). */
        @JvmStatic
        fun rotateAroundCenter(matrix: FloatArray, degrees: Float) {
            // `translateM` and `rotateM` post-multiply, so points are transformed in reverse
            // order: moved so the centre sits at the origin, rotated about z, then moved back.
            Matrix.translateM(matrix, 0, 0.5f, 0.5f, 0.0f)
            Matrix.rotateM(matrix, 0, degrees, 0.0f, 0.0f, 1.0f)
            Matrix.translateM(matrix, 0, -0.5f, -0.5f, 0.0f)
        }

        /** Mirrors the texture matrix vertically around y = 0.5. */
        @JvmStatic
        fun flipVertically(matrix: FloatArray) {
            // Each texture y becomes 1 - y, so 0.2 maps to 0.8, while x stays unchanged.
            Matrix.translateM(matrix, 0, 0.0f, 0.5f, 0.0f)
            Matrix.scaleM(matrix, 0, 1.0f, -1.0f, 1.0f)
            Matrix.translateM(matrix, 0, -0.0f, -0.5f, 0.0f)
        }

        @JvmStatic
        fun startUndispatched(coroutine: ScopeCoroutine, receiver: ScopeCoroutine, block: Function2<Any?, Continuation<Any?>, Any?>): Any? {
            // The block runs on the calling thread, and a throw is recorded as a FailedCompletion.
            // A suspended block returns COROUTINE_SUSPENDED, as does a completion that must still
            // wait for children. A failed state rethrows its cause; otherwise the unboxed final
            // state is returned.
            var result: Any?
            try {
                result = if (block !is RestrictedContinuation) {
                    CoroutineInvoker.invokeWrapped(block, receiver, coroutine)
                } else {
                    block.invoke(receiver, coroutine)
                }
            } catch (e: Throwable) {
                result = FailedCompletion(e, false)
            }
            var outcome: Any? = COROUTINE_SUSPENDED
            if (result !== outcome) {
                val state = coroutine.makeCompletingOnce(result)
                if (state !== CompletionSymbols.WAITING_CHILDREN) {
                    if (state is FailedCompletion) {
                        throw state.cause
                    }
                    outcome = CompletionSymbols.unboxState(state)
                }
            }
            return outcome
        }

        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun buildKeyStateMap(keys: Set<*>): KeyStateMap? {
            // Each key goes into exactly one map according to `isRepeating`, and is removed from
            // the other map first. A later duplicate therefore overrides an earlier entry, and a
            // null key fails the not-null check.
            val map = KeyStateMap()
            map.keyState = defaultKeyState
            for (key in keys as Set<StateKey>) {
                NullChecks.checkNotNull(key, "key")
                val repeating = key.isRepeating
                val repeatingKeys = map.repeatingKeys
                val singleKeys = map.singleKeys
                if (repeating) {
                    if (repeating) {
                        singleKeys.remove(key)
                        repeatingKeys.put(key, KeyStateMap.REPEATING_MARKER)
                        continue
                    }
                    Logger2.report("key must be repeating")
                    return null
                }
                repeatingKeys.remove(key)
                singleKeys.put(key, KeyStateMap.SINGLE_MARKER)
            }
            return map
        }

        @JvmStatic
        fun checkElementIndex(index: Int, size: Int) {
            // Valid indexes are 0 through size - 1. Index 5 with size 3 throws "index (5) must be
            // less than size (3)", and index -1 throws "index (-1) must not be negative".
            if (index >= 0 && index < size) {
                return
            }
            val message: String
            if (index >= 0) {
                if (size < 0) {
                    // The 15 extra characters are the length of "negative size: ". On this path
                    // the report is made and the method returns without throwing.
                    val capacity = size.toString().length + 15
                    Logger2.report(StringBuilder(capacity).append("negative size: ").append(size).toString())
                    return
                }
                message = Strings.lenientFormat("%s (%s) must be less than size (%s)", "index", index, size)
            } else {
                message = Strings.lenientFormat("%s (%s) must not be negative", "index", index)
            }
            throw IndexOutOfBoundsException(message)
        }

        /**
         * Runs the callable on the executor once the user is unlocked, waiting for
         * the USER_UNLOCKED broadcast when the device is still locked.
         */
        @JvmStatic
        fun runWhenUserUnlocked(context: Context, callable: Callable<*>, executor: Executor): ListenableFuture<*> {
            // If the user is already unlocked, the task starts at once and its own future is
            // returned.
            val task = callable
            if (isUserUnlocked(context)) {
                val future = ListenableFutureTask.create(task)
                executor.execute(future)
                return future
            }
            // The flag makes sure the receiver and this method never both start the task. The
            // unlock state is checked again after registering, which covers an unlock that
            // happened between the first check and the registration.
            val result = SettableFuture.create<Any?>()
            val handled = AtomicBoolean()
            val receiver = UserUnlockedReceiver(handled, context, result, task, executor)
            context.registerReceiver(receiver, IntentFilter("android.intent.action.USER_UNLOCKED"))
            if (isUserUnlocked(context) && handled.compareAndSet(false, true)) {
                try {
                    context.unregisterReceiver(receiver)
                } catch (e: IllegalArgumentException) {
                    Log.w("DirectBootUtils", "Failed to unregister receiver", e)
                }
                val future = ListenableFutureTask.create(task)
                executor.execute(future)
                result.setFuture(future)
                return result
            }
            // The listener runs on whichever thread completes the result, because it uses the
            // direct executor.
            result.addListener(UnregisterReceiverAction(result, handled, context, receiver, 7, false), MoreExecutors.directExecutor())
            return result
        }

        @JvmStatic
        fun checkPositionIndexes(start: Int, end: Int, size: Int) {
            // A valid range satisfies 0 <= start <= end <= size, and the message describes the
            // first part that fails. Start 2 with end 1 and size 5 gives "end index (1) must not
            // be less than start index (2)". Start 0 with end 7 and size 5 gives "end index (7)
            // must not be greater than size (5)".
            if (start < 0 || end < start || end > size) {
                throw IndexOutOfBoundsException(
                    if (start >= 0 && start <= size)
                        if (end >= 0 && end <= size)
                            Strings.lenientFormat(
                                "end index (%s) must not be less than start index (%s)",
                                end,
                                start
                            )
                        else badPositionIndex(end, size, "end index")
                    else badPositionIndex(start, size, "start index")
                )
            }
        }

        @JvmStatic
        fun badPositionIndex(index: Int, size: Int, desc: String): String? {
            // When the size is negative, the size is reported and null is returned instead of a
            // message.
            if (index < 0) {
                return Strings.lenientFormat("%s (%s) must not be negative", desc, index)
            }
            if (size >= 0) {
                return Strings.lenientFormat("%s (%s) must not be greater than size (%s)", desc, index, size)
            }
            val length = size.toString().length
            Logger2.report(StringBuilder(length + 15).append("negative size: ").append(size).toString())
            return null
        }

        /** Checks (up to two attempts) whether the current user is unlocked and caches a positive result. */
        @JvmStatic
        fun isUserUnlocked(context: Context): Boolean {
            // The volatile flag gives a lock-free fast path. The slow path locks on the class
            // object, not on the `lock` field.
            if (userUnlocked) {
                return true
            }
            synchronized(TextFieldHelper::class.java) {
                if (!userUnlocked) {
                    var attempt = 1
                    var unlocked = false
                    while (true) {
                        unlocked = false
                        if (attempt <= 2) {
                            // A null UserManager counts as unlocked. A user who is unlocked, or
                            // who is not running, also counts as unlocked.
                            if (userManager == null) {
                                userManager = context.getSystemService(UserManager::class.java)
                            }
                            val manager = userManager
                            if (manager == null) {
                                unlocked = true
                                break
                            }
                            try {
                                if (manager.isUserUnlocked || !manager.isUserRunning(android.os.Process.myUserHandle())) {
                                    unlocked = true
                                }
                            } catch (e: NullPointerException) {
                                Log.w("DirectBootUtils", "Failed to check if user is unlocked.", e)
                                userManager = null
                                attempt++
                                continue
                            }
                        }
                        if (unlocked) {
                            userManager = null
                        }
                        break
                    }
                    if (unlocked) {
                        userUnlocked = true
                    }
                    return unlocked
                }
            }
            // This point is reached only when another thread set the flag while this one waited
            // for the lock.
            return true
        }
    }
}
