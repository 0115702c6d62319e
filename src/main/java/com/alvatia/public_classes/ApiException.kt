package com.alvatia.public_classes

/** An exception reported to Sentry, tagged with the part of the app that raised it. */
class ApiException(
    message: String,
    val source: String,
    val code: Int?,
    cause: Throwable?
) : Exception(message, cause)
