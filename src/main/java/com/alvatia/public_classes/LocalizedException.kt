package com.alvatia.public_classes

/** An error reported to Sentry: the user-facing message, and the operation it happened in. */
class LocalizedException(
    userMessage: String?,
    val contextMessage: String?,
    cause: Throwable?
) : Exception(userMessage, cause)
