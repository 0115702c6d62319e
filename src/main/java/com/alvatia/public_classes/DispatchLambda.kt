package com.alvatia.public_classes

import android.os.CancellationSignal
import android.view.ViewGroup
import kotlin.jvm.internal.Lambda

/**
 * No-argument lambda shared by several call sites; [kind] selects the action and
 * [target], [payload] and [extra] hold the captured values.
 */
class DispatchLambda(
    @JvmField val target: Any?,
    @JvmField val payload: Any?,
    @JvmField val extra: Any?,
    @JvmField val kind: Int,
) : Lambda<Any?>(0), Function0<Any?> {

    /**
     * Arguments are reordered: the first becomes extra and the second becomes target.
     */
    constructor(extra: Any?, target: Any?, payload: io.sentry.android.replay.capture.c, kind: Int) : this(
        target, payload as Any?, extra, kind,
    )

    /**
     * Kinds 0 to 3 return Unit. Any other kind returns the query result.
     */
    override fun invoke(): Any? = when (kind) {
        0 -> {
            (target as androidx.fragment.app.g).f.e(payload as ViewGroup, extra)
            Unit
        }
        1 -> {
            // A null id is recorded as the text "null", because Any?.toString() never returns
            // null.
            val segmentId = target as Int?
            (payload as io.sentry.android.replay.capture.c).h_2?.o("segment.id", segmentId.toString())
            Unit
        }
        2 -> {
            val replayType = target as io.sentry.q6?
            (payload as io.sentry.android.replay.capture.c).h_2?.o("replay.type", replayType.toString())
            Unit
        }
        3 -> {
            val isTerminating = target as Boolean?
            (payload as io.sentry.android.replay.capture.c).h_2?.o("replay.flushed", isTerminating.toString())
            Unit
        }
        else -> (target as io.sentry.android.sqlite.f).R.query(payload as SqliteQuery, extra as CancellationSignal?)
    }
}
