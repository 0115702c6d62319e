/*
 * Exposes a nullable, untyped channel, a job collection that callers can change, and a release
 * step.
 */
package com.alvatia.public_classes

import kotlinx.coroutines.Job

/** The connection a RemoteFileSession reads its document through: the bound channel and the jobs running on it. */
interface SessionHost {
    val channel: Any?

    val jobs: MutableCollection<Job>

    fun release()
}
