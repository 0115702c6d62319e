/*
 * Logs an unhandled state as a warning and a reported error with its stack trace, both under one
 * tag. noWhenBranchMatched and unexpectedBranch only log, so execution carries on.
 */
package com.alvatia.public_classes

import android.util.Log

/** Reports a state that no branch handles, or an error the caller rethrows; the throw helpers raise what their names say. */
object ErrorReporter {
    private const val TAG = "ErrorReporter"

    @JvmStatic fun report() { Log.w(TAG, "No branch handles this state") }
    @JvmStatic fun report(error: Throwable) { Log.e(TAG, error.toString(), error) }
    @JvmStatic fun noWhenBranchMatched() = report()
    @JvmStatic fun unexpectedBranch() = report()
    @JvmStatic fun throwNullPointer(message: String?): Nothing = throw NullPointerException(message)
    /**
     * The parts are joined as given with no separators; a null key appears as "null".
     */
    @JvmStatic fun reportInvalidType(prefix: String, key: String?, middle: String, type: Any?): Nothing =
        throw IllegalArgumentException(prefix + key + middle + type)
}
