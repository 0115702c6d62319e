@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE", "UNCHECKED_CAST")

package com.alvatia.public_classes

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.ContinuationImpl
import com.alvatia.public_classes.IntelligenceModule as ServiceOwner

/**
 * Continuation that runs the owner's cron job once, then completes the owner.
 */
class StateMachineContinuation(
    val owner: ServiceOwner,
    completion: ContinuationImpl?,
) : ContinuationImpl(completion) {

    var savedOwner: ServiceOwner? = null
    var result: Any? = null
    var label = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        val result: Any? = result.value
        this.result = result
        // The sign bit is set just above, so the check below always picks this continuation and
        // clears the bit again.
        this.label = this.label or Int.MIN_VALUE
        var serviceOwner: ServiceOwner? = this.owner
        val continuation = if (this.label and Int.MIN_VALUE != 0) {
            this.label -= Int.MIN_VALUE
            this
        } else {
            StateMachineContinuation(this.owner, this)
        }
        val value = continuation.result
        when (continuation.label) {
            0 -> {
                ExceptionHelper.throwOnFailure(value)
                // Throws if owner is null or its cronJob is not a SignCronJob.
                val signCronJob = serviceOwner!!.cronJob as DeviceInfoProvider
                val jobParams = serviceOwner.jobParams()
                // The owner is saved so that state 1 can complete it after a resume.
                continuation.savedOwner = serviceOwner
                continuation.label = 1
                // The last argument is the default-argument mask
                val safeSynchronousOperation = DefaultFactoryHelper.executeDefault(
                    signCronJob,
                    jobParams,
                    null,
                    false,
                    false,
                    continuation,
                    14,
                )
                // A suspended job returns here. complete then runs only after the resume through
                // label 1.
                val coroutineSingletons = COROUTINE_SUSPENDED
                if (safeSynchronousOperation == coroutineSingletons) {
                    return coroutineSingletons
                }
            }

            1 -> {
                serviceOwner = continuation.savedOwner
                ExceptionHelper.throwOnFailure(value)
            }

            else -> {
                Logger2.illegalState("call to 'resume' before 'invoke' with coroutine")
                return null
            }
        }
        // Reached after the job either returns at once or resumes without failure, so the owner
        // completes once per run.
        serviceOwner!!.complete()
        return Unit
    }
}
