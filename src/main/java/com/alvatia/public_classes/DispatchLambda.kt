/*
 * Packs five unrelated no-argument actions into one Function0 object. The kind field picks a
 * branch, and the three captured fields are cast to whatever that branch needs. Kind 0 starts a
 * delayed fragment transition. Kinds 1 to 3 write one string into a replay capture strategy's
 * segment cache under a fixed key. Any other kind runs a database query and returns its result.
 */
package com.alvatia.public_classes

import android.os.CancellationSignal
import android.view.ViewGroup
import androidx.fragment.app.FragmentTransitionImpl
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteQuery
import io.sentry.SentryReplayEvent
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
     * Branches 0 to 3 return Unit, and only the fallback returns a value, the query's result.
     */
    override fun invoke(): Any? = when (kind) {
        0 -> {
            ((target as Any).field("transitionImpl") as FragmentTransitionImpl).beginDelayedTransition(payload as ViewGroup, extra)
            Unit
        }
        1 -> {
            // A null id is written as the text "null", because toString on a nullable value gives
            // that string. Branches 2 and 3 behave the same way.
            val segmentId = target as Int?
            payload!!.persist("segment.id", segmentId.toString())
            Unit
        }
        2 -> {
            val replayType = target as SentryReplayEvent.ReplayType?
            payload!!.persist("replay.type", replayType.toString())
            Unit
        }
        3 -> {
            val isTerminating = target as Boolean?
            payload!!.persist("replay.flushed", isTerminating.toString())
            Unit
        }
        else -> (target as SupportSQLiteDatabase).query(payload as SupportSQLiteQuery, extra as CancellationSignal?)
    }
}


/**
 * Reads the private cache field declared on BaseCaptureStrategy through reflection and invokes its
 * persist method with the key and value. Nothing is written when the cache is null. Field.get
 * throws if the receiver is not an instance of that class.
 */
private fun Any.persist(key: String, value: String) {
    val cache = Class.forName("io.sentry.android.replay.capture.BaseCaptureStrategy").getDeclaredField("cache").apply { isAccessible = true }.get(this) ?: return
    cache.javaClass.getMethod("persistSegmentValues\$sentry_android_replay_release", String::class.java, String::class.java).invoke(cache, key, value)
}
