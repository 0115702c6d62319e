package com.alvatia.public_classes

/** The state of a coroutine that ended with cause. */
class FailedCompletion(@JvmField val cause: Throwable, @JvmField val handled: Boolean)
