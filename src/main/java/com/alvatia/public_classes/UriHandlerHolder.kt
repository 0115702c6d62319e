/*
 * Callers fetch handler and pass it the uri together with their continuation; the result of open
 * is untyped.
 */
package com.alvatia.public_classes

import android.net.Uri
import kotlin.coroutines.Continuation

/** Holds the handler that opens a link's uri. */
interface UriHandlerHolder {
    val handler: Handler

    interface Handler {
        fun open(uri: Uri, continuation: Continuation<Any?>): Any?
    }
}
