/*
 * Read-only snapshot of one WorkManager job: state, output, scheduling delays, constraints, retry
 * and backoff settings, run and period counts, generation, stop reason, tags and progress. The
 * state type is WorkManager's WorkInfo.State, but constraints use this package's own Constraints
 * type. Equality, hashing and the text form each cover all seventeen properties, so two snapshots
 * match only when every field matches.
 */
package com.alvatia.public_classes

import androidx.work.BackoffPolicy
import androidx.work.WorkInfo.State as WorkState
import com.alvatia.public_classes.Constraints as WorkConstraints

class WorkSnapshot(
    val id: String,
    val state: WorkState,
    val output: WorkOutput,
    val initialDelay: Long,
    val intervalDuration: Long,
    val flexDuration: Long,
    val constraints: WorkConstraints,
    val runAttemptCount: Int,
    val backoffPolicy: BackoffPolicy,
    val backoffDelayDuration: Long,
    val lastEnqueueTime: Long,
    val periodCount: Int,
    val generation: Int,
    val nextScheduleTimeOverride: Long,
    val stopReason: Int,
    val tags: List<*>,
    val progress: List<*>
) {
    /**
     * Tags and progress are compared as lists, so element order matters. Their element types are
     * unchecked (List<*>).
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WorkSnapshot) return false
        return id == other.id &&
                state == other.state &&
                output == other.output &&
                initialDelay == other.initialDelay &&
                intervalDuration == other.intervalDuration &&
                flexDuration == other.flexDuration &&
                constraints == other.constraints &&
                runAttemptCount == other.runAttemptCount &&
                backoffPolicy == other.backoffPolicy &&
                backoffDelayDuration == other.backoffDelayDuration &&
                lastEnqueueTime == other.lastEnqueueTime &&
                periodCount == other.periodCount &&
                generation == other.generation &&
                nextScheduleTimeOverride == other.nextScheduleTimeOverride &&
                stopReason == other.stopReason &&
                tags == other.tags &&
                progress == other.progress
    }

    /**
     * Folds fields with multiplier 31 in the same order as equals; Int fields are added directly
     * and Long or object fields through hashCode, so equal snapshots always hash alike. For
     * example, id hash 1 and state hash 2 give 31*1+2 = 33 after two steps.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + state.hashCode()
        result = 31 * result + output.hashCode()
        result = 31 * result + initialDelay.hashCode()
        result = 31 * result + intervalDuration.hashCode()
        result = 31 * result + flexDuration.hashCode()
        result = 31 * result + constraints.hashCode()
        result = 31 * result + runAttemptCount
        result = 31 * result + backoffPolicy.hashCode()
        result = 31 * result + backoffDelayDuration.hashCode()
        result = 31 * result + lastEnqueueTime.hashCode()
        result = 31 * result + periodCount
        result = 31 * result + generation
        result = 31 * result + nextScheduleTimeOverride.hashCode()
        result = 31 * result + stopReason
        result = 31 * result + tags.hashCode()
        result = 31 * result + progress.hashCode()
        return result
    }

    /**
     * Produces a single line listing every property as name=value in declaration order.
     */
    override fun toString(): String {
        return "WorkInfoPojo(" +
                "id=$id, " +
                "state=$state, " +
                "output=$output, " +
                "initialDelay=$initialDelay, " +
                "intervalDuration=$intervalDuration, " +
                "flexDuration=$flexDuration, " +
                "constraints=$constraints, " +
                "runAttemptCount=$runAttemptCount, " +
                "backoffPolicy=$backoffPolicy, " +
                "backoffDelayDuration=$backoffDelayDuration, " +
                "lastEnqueueTime=$lastEnqueueTime, " +
                "periodCount=$periodCount, " +
                "generation=$generation, " +
                "nextScheduleTimeOverride=$nextScheduleTimeOverride, " +
                "stopReason=$stopReason, " +
                "tags=$tags, " +
                "progress=$progress" +
                ")"
    }
}
