/*
 * Starts fifteen async tasks in the given scope: nine KycSource kinds, three
 * RootDetectionCoroutine kinds, AsyncCheck, EnvironmentDetectionCoroutine and ScreenDataRequest.
 * It then awaits them in three groups plus one single await, casts each result by its position,
 * and folds the results into one ResultBundle.
 */
package com.alvatia.public_classes

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import com.alvatia.public_classes.OnboardingFlags as EnvironmentFlags
import com.alvatia.public_classes.RootCheckSuspend as KycSource
import com.alvatia.public_classes.RootDetectionMessage as ResultBundle

/**
 * Runs all checks concurrently and combines their results into a [ResultBundle].
 */
internal class SyncCoroutine(
    private val owner: EnvironmentFlags, private val settings: ApiParams
) : suspend (CoroutineScope) -> ResultBundle {

    /**
     * Every task is started before any await, so they all run at once; if one fails, the awaitAll
     * that covers it throws.
     */
    override suspend fun invoke(scope: CoroutineScope): ResultBundle {
        val kyc8 = scope.async(block = KycSource(owner, null, 8))
        val kyc7 = scope.async(block = KycSource(owner, null, 7))
        val kyc2 = scope.async(block = KycSource(owner, null, 2))
        val kyc0 = scope.async(block = KycSource(owner, null, 0))
        val kyc1 = scope.async(block = KycSource(owner, null, 1))

        val root0 = scope.async(block = RootDetectionCoroutine(owner, settings, null, 0))
        val root1 = scope.async(block = RootDetectionCoroutine(owner, settings, null, 1))
        val root2 = scope.async(block = RootDetectionCoroutine(owner, settings, null, 2))

        val kyc6 = scope.async(block = KycSource(owner, null, 6))

        val asyncCheck = scope.async(block = AsyncCheck(2, null, 12))
        val environment = scope.async(block = EnvironmentDetectionCoroutine(2, null, 0))
        val kyc4 = scope.async(block = KycSource(owner, null, 4))
        val kyc3 = scope.async(block = KycSource(owner, null, 3))
        val screenData = scope.async(block = ScreenDataRequest(2, null, 27))
        val kyc5 = scope.async(block = KycSource(owner, null, 5))

        // The argument order fixes the indexes read below: first holds kyc8, kyc7, kyc2, kyc0 and
        // kyc4, in that order. If arguments are reordered, the casts must change with them.
        val first = awaitAll(kyc8, kyc7, kyc2, kyc0, kyc4)
        val second = awaitAll(kyc1, root0, root1, root2, kyc6)
        val third = awaitAll(asyncCheck, environment, kyc3, screenData)
        // This result is cast to a non-null Boolean, so a null or non-Boolean result throws.
        val kyc5Flag = kyc5.await() as Boolean

        val kyc8Flag = first[0] as Boolean
        val kyc7Items = first[1] as List<*>
        val kyc2Items = first[2] as List<*>
        val kyc0Items = first[3] as List<*>
        val kyc1Items = second[0] as List<*>
        val root0Items = second[1] as List<*>
        val root1Items = second[2] as List<*>
        val root2Flag = second[3] as Boolean
        val kyc6Items = second[4] as List<*>
        val checkResult = third[0] as CheckResult
        val environmentFlag = third[1] as Boolean

        // The flag is true if any detection Boolean is true, any list is non-empty, or kyc5Flag is
        // false. For example, with all lists empty, all flags false and kyc5 true, it is false;
        // kyc5 false alone makes it true.
        val showInternalDisplay = kyc8Flag || kyc7Items.isNotEmpty() || kyc2Items.isNotEmpty() ||
            kyc0Items.isNotEmpty() || kyc1Items.isNotEmpty() || root0Items.isNotEmpty() ||
            root1Items.isNotEmpty() || root2Flag || kyc6Items.isNotEmpty() ||
            checkResult.isDetected() || environmentFlag || !kyc5Flag

        // The kyc4, kyc3 and screenData results are passed only as nullable Booleans and never
        // affect showInternalDisplay.
        return ResultBundle(
            showInternalDisplay,
            kyc8Flag,
            kyc7Items,
            kyc2Items,
            kyc0Items,
            kyc1Items,
            root0Items,
            root1Items,
            root2Flag,
            kyc6Items,
            checkResult.isDetected(),
            environmentFlag,
            first[4] as Boolean?,
            third[2] as Boolean?,
            third[3] as Boolean?,
            kyc5Flag
        )
    }
}

/** Starts one of the root detector's suspend lambdas in this scope. */
@Suppress("UNCHECKED_CAST")
private fun CoroutineScope.async(block: Function2<*, *, *>): Deferred<Any?> =
    CoroutineBuilders.async(this, null, block, 3) as Deferred<Any?>
