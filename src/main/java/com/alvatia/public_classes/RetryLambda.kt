/*
 * Wraps two loads from a ResultRepository and tags each with an index: the stored index, or the
 * repository's current index when the flag is set.
 */
package com.alvatia.public_classes

internal class RetryLambda(
    private val owner: ResultRepository,
    private val index: Int
) {

    suspend fun fetchValue(flag: Boolean): CacheResult<Any?> {
        val value = owner.loadValue()
        val curIndex = if (flag) owner.indexSource().currentIndex() else index
        return CacheResult(
            cacheKey = value?.hashCode()?:0,
            index = curIndex,
            cacheValue = value
        )
    }

    suspend fun fetchBatch(flag: Boolean): ObjectPair<ResultState?, Boolean> {
        // Any Throwable from fetchResult becomes a FailedResult rather than propagating, and the
        // flag is returned alongside it.
        val value = try {
            owner.fetchResult(flag)
        } catch (e: Throwable) {
            // On failure the index is re-read only when the flag is set
            if (flag) {
                val curIndex = owner.indexSource().currentIndex()
                FailedResult(index = curIndex, throwable = e)
            } else FailedResult(index = index, throwable = e)
        }
        return ObjectPair(
            first = value,
            second = flag
        )
    }
}
