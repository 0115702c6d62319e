package com.alvatia.public_classes

import java.util.ServiceLoader
import kotlinx.coroutines.CoroutineExceptionHandler

/** The CoroutineExceptionHandlers registered as services, loaded once. */
object CoroutineExceptionHandlers {
    @JvmField
    val handlers: List<CoroutineExceptionHandler> = ServiceLoader.load(
        CoroutineExceptionHandler::class.java,
        CoroutineExceptionHandler::class.java.classLoader
    ).toList()
}
