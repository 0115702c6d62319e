/*
 * Every helper returns Nothing, so each one always throws and can stand wherever an expression is
 * expected. Whatever the name, the first eleven throw IllegalStateException through fail. The
 * argument pair throws IllegalArgumentException, and the index pair throws
 * IndexOutOfBoundsException.
 */
package com.alvatia.public_classes

/** The shared throw helpers of the library copies: each raises the exception its name says, with the caller's message. */
object Logger2 {
    @JvmStatic fun fail(message: String?): Nothing = throw IllegalStateException(message)
    @JvmStatic fun warn(message: String?): Nothing = fail(message)
    @JvmStatic fun warning(message: String?): Nothing = fail(message)
    @JvmStatic fun error(message: String?): Nothing = fail(message)
    @JvmStatic fun log(message: String?): Nothing = fail(message)
    @JvmStatic fun report(message: String?): Nothing = fail(message)
    @JvmStatic fun reportError(message: String?): Nothing = fail(message)
    @JvmStatic fun logError(message: String?): Nothing = fail(message)
    @JvmStatic fun illegalState(message: String?): Nothing = fail(message)
    @JvmStatic fun throwIllegalState(message: String?): Nothing = fail(message)
    @JvmStatic fun logStateError(message: String?): Nothing = fail(message)
    /**
     * throwIllegalArgument forwards here, so both names raise the same exception type.
     */
    @JvmStatic fun logArgumentError(message: String?): Nothing = throw IllegalArgumentException(message)
    @JvmStatic fun throwIllegalArgument(message: String?): Nothing = logArgumentError(message)
    /**
     * throwIndexOutOfBounds forwards here with the same message.
     */
    @JvmStatic fun logIndexError(message: String?): Nothing = throw IndexOutOfBoundsException(message)
    @JvmStatic fun throwIndexOutOfBounds(message: String?): Nothing = logIndexError(message)
}
