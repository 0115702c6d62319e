/*
 * A Job-linked cancellation exception that records no stack trace and is equal to another when the
 * message, job and cause all match.
 */
package com.alvatia.public_classes

import kotlinx.coroutines.Job
import java.util.concurrent.CancellationException

internal class JobCancellationException(
    message: String?,
    cause: Throwable?,
    job: Job
) : CancellationException(message) {

    /**
     * The job is marked transient, so Java serialization leaves it out.
     */
    @JvmField
    @Transient
    val job: Job = job

    init {
        cause?.let { initCause(it) }
    }

    override fun fillInStackTrace(): Throwable {
        // No stack trace is recorded
        stackTrace = emptyArray()
        return this
    }

    override fun equals(other: Any?): Boolean =
        other === this ||
            other is JobCancellationException &&
            other.message == message &&
            other.job == job &&
            other.cause == cause

    /**
     * Combines the same three fields that equals compares, each step multiplied by 31.
     */
    override fun hashCode(): Int = (message!!.hashCode() * 31 + job.hashCode()) * 31 + (cause?.hashCode() ?: 0)

    override fun toString(): String =
        super.toString() + "; job=$job"
}
