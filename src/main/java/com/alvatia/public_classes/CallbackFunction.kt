/*
 * Dispatches a single-argument callback on kind, casting the stored target and the incoming
 * argument to the types that branch expects, so a kind paired with the wrong target fails with
 * ClassCastException. The branches filter entries by transition name, cancel a future, render
 * collection elements without self-recursion, read a consent result, append frames to a buffer,
 * and tag Sentry spans and request or response records with HTTP data. Any kind above 8 falls
 * through to the response body size branch at the end.
 */
package com.alvatia.public_classes

import android.view.View
import com.google.common.util.concurrent.ListenableFuture
import io.sentry.SpanStatus
import kotlin.jvm.internal.Lambda
import okhttp3.Response

// One lambda class shared by several single-argument callbacks; `kind` picks the body.
class CallbackFunction(@JvmField val kind: Int, @JvmField val target: Any?) : Lambda<Any?>(1), Function1<Any?, Any?> {
    override fun invoke(argument: Any?): Any? {
        when (kind) {
            0 -> {
                val entry = argument as Map.Entry<*, *>
                val names = target as Collection<*>
                val view = entry.value as View
                // True when the entry's view has a transition name listed in target, so this works
                // as a filter over name-to-view entries.
                return names.contains(view.transitionName)
            }
            1 -> {
                (target as ListenableFuture<*>).cancel(false)
                return Unit
            }
            2 -> {
                // Returns a marker when the element is the collection itself, so rendering a
                // collection that contains itself does not recurse into its own toString.
                return if (argument === (target as ObjectArrayList)) {
                    "(this)"
                } else {
                    argument.toString()
                }
            }
            3 -> {
                return (target as ConsentManagementPlatform).result
            }
            4 -> {
                return if (argument === (target as androidx.collection.ScatterSet<*>)) {
                    "(this)"
                } else {
                    argument.toString()
                }
            }
            5 -> {
                val frames = argument as ArrayList<*>
                val recorder = target as io.sentry.android.replay.x
                val lock = recorder.S
                lock.h()
                return lock.use {
                    val buffer = recorder.U
                    buffer.addAll(frames)
                    buffer
                }
            }
            6 -> {
                val span = argument as io.sentry.ISpan
                val proxies = target as List<*>
                if (!proxies.isEmpty()) {
                    // Joins the proxies with the default comma separator, and skips the attribute
                    // entirely for an empty list.
                    span.setData("proxies", proxies.joinToString { it.toString() })
                }
                return Unit
            }
            7 -> {
                val span = argument as io.sentry.ISpan
                val response = target as Response
                span.setData("http.response.status_code", response.code)
                // Fills in a status only when none was set, so a status chosen earlier is kept.
                if (span.status == null) {
                    span.status = SpanStatus.fromHttpStatusCode(response.code)
                }
                return Unit
            }
            8 -> {
                val value = (argument as Number).toLong()
                (target as io.sentry.protocol.Request).bodySize = value
                return Unit
            }
        }
        val value = (argument as Number).toLong()
        (target as io.sentry.protocol.Response).bodySize = value
        return Unit
    }
}
