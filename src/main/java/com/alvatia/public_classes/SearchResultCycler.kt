/*
 * Runs search navigation as a suspend lambda that takes a coroutine scope and is bound to one
 * search model. Each invoke builds a fresh instance through create with the same model and kind
 * and runs its body once; label 0 means not started and 1 means the body has run. Kind 0
 * subscribes a results collector to the repository state and stays suspended. Kinds 1 and 2 move a
 * cyclic iterator over grouped matches and publish the new current match into that same state
 * holder.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "UNCHECKED_CAST")

package com.alvatia.public_classes

import android.util.SparseArray
import androidx.pdf.search.model.QueryResults.Matched as SearchResults
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.jvm.internal.SuspendLambda

// kind 0 collects the search state, kind 1 moves to the next match, any other kind moves to the previous one.
class SearchResultCycler(
    @JvmField val searchModel: UriProcessor,
    completion: Continuation<Any?>?,
    @JvmField val kind: Int,
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {
    @JvmField
    var label = 0

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val completion = completion as Continuation<Any?>
        return when (kind) {
            // Kinds other than 0 and 1 are stored as 2, and invokeSuspend treats every kind
            // besides 0 and 1 the same way, so the behaviour stays the same.
            0 -> SearchResultCycler(searchModel, completion, 0)
            1 -> SearchResultCycler(searchModel, completion, 1)
            else -> SearchResultCycler(searchModel, completion, 2)
        }
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val scope = p1 as CoroutineScope
        val continuation = p2 as Continuation<*>
        return when (kind) {
            0 -> {
                (create(scope, continuation) as SearchResultCycler).invokeSuspend(Result.success(Unit))
                // Kind 0 reports suspension to its caller whatever the body returned.
                COROUTINE_SUSPENDED
            }
            1 -> (create(scope, continuation) as SearchResultCycler).invokeSuspend(Result.success(Unit))
            else -> (create(scope, continuation) as SearchResultCycler).invokeSuspend(Result.success(Unit))
        }
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        val result: Any? = result.value
        when (kind) {
            0 -> {
                val state = label
                if (state != 0) {
                    if (state == 1) {
                        ExceptionHelper.throwOnFailure(result)
                        // When the collection ends without failure, that end is treated as
                        // impossible and raises KotlinNothingValueException.
                        throw KotlinNothingValueException()
                    }
                    // Any label other than 0 or 1 means a resume without a matching start, so it
                    // is logged and null is returned.
                    Logger2.warn("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
                ExceptionHelper.throwOnFailure(result)
                val searchRepository = searchModel.searchRepository
                val stateFlow = searchRepository.stateFlow as MutableState
                val collector = SearchResultsCollector(2, searchModel)
                label = 1
                // Starts the collection with this lambda as its completion, so when the collection
                // ends, execution resumes here with label 1.
                suspend { stateFlow.collect(collector) }.startCoroutineUninterceptedOrReturn(this)
                return COROUTINE_SUSPENDED
            }

            1 -> {
                val state = label
                if (state != 0) {
                    if (state == 1) {
                        ExceptionHelper.throwOnFailure(result)
                        return Unit
                    }
                    Logger2.warn("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
                ExceptionHelper.throwOnFailure(result)
                val searchRepository = searchModel.searchRepository
                // Setting label before the state check means a later resume returns Unit instead
                // of running the step again.
                label = 1
                val stateFlow = searchRepository.stateFlow as MutableState
                val current = stateFlow.value
                if (current is SearchResults) {
                    val query = current.query
                    val groupedResults = current.resultBounds
                    val items = current.pageRange
                    val iterator = searchRepository.cyclicIterator as CyclicIterator?
                        ?: throw UninitializedPropertyAccessException("lateinit property cyclicIterator has not been initialized")
                    // keys maps keyIndex to a group key, and groups maps that key to the list of
                    // matches in that group.
                    val groupKey = (iterator.keys[iterator.keyIndex] as Number).toInt()
                    val group = (iterator.groups as SparseArray<*>).get(groupKey) as List<*>
                    // Example: with keys [3, 7], keyCount 2, two matches under key 3, keyIndex 0
                    // and itemIndex 1, itemIndex becomes (1 + 1) % 2 = 0. keyIndex then becomes (0
                    // + 1) % 2 = 1, so the step lands on the first match of group 7. From the last
                    // group, keyIndex wraps back to 0.
                    iterator.itemIndex = (iterator.itemIndex + 1) % group.size
                    // Wrapped around the current group, so continue with the next one.
                    if (iterator.itemIndex == 0) {
                        iterator.keyIndex = (iterator.keyIndex + 1) % iterator.keyCount
                    }
                    val match = iterator.current()
                    // Only the current match changes; query, page range and result bounds are
                    // carried over from the state read above.
                    val updated = SearchResults(query, items, groupedResults, match)
                    // Retries compareAndSet until it succeeds, so the new value replaces whatever
                    // the state holds at that moment instead of giving up after a concurrent
                    // write.
                    do {
                        val expected = stateFlow.value
                    } while (!stateFlow.compareAndSet(expected, updated))
                    return Unit
                }
                // Reached when the state is not a matched result, so the iterator is left
                // untouched and null is returned.
                Logger2.illegalState("Iteration not possible over empty results")
                return null
            }

            else -> {
                val state = label
                if (state != 0) {
                    if (state == 1) {
                        ExceptionHelper.throwOnFailure(result)
                        return Unit
                    }
                    Logger2.warn("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
                ExceptionHelper.throwOnFailure(result)
                val searchRepository = searchModel.searchRepository
                label = 1
                val stateFlow = searchRepository.stateFlow as MutableState
                val current = stateFlow.value
                if (current is SearchResults) {
                    val query = current.query
                    val groupedResults = current.resultBounds
                    val items = current.pageRange
                    val iterator = searchRepository.cyclicIterator as CyclicIterator?
                        ?: throw UninitializedPropertyAccessException("lateinit property cyclicIterator has not been initialized")
                    val groupKey = (iterator.keys[iterator.keyIndex] as Number).toInt()
                    val groups = iterator.groups as SparseArray<*>
                    val group = groups.get(groupKey) as List<*>
                    // Adding group.size before subtracting keeps the value non-negative, so with 3
                    // matches and itemIndex 0 it gives (3 + 0 - 1) % 3 = 2. The result equals
                    // group.size - 1 only when itemIndex was 0, which is how the check below
                    // detects the wrap.
                    iterator.itemIndex = (group.size + iterator.itemIndex - 1) % group.size
                    // Wrapped around the current group, so continue at the end of the previous one.
                    if (iterator.itemIndex == group.size - 1) {
                        // Example: keyIndex 0 and keyCount 2 give (0 - 1 + 2) % 2 = 1; adding
                        // keyCount keeps the remainder from going negative.
                        iterator.keyIndex = (iterator.keyIndex - 1 + iterator.keyCount) % iterator.keyCount
                        // Reads the group at position keyIndex with valueAt and moves itemIndex to
                        // that group's last match.
                        val previousGroup = groups.valueAt(iterator.keyIndex)
                        iterator.itemIndex = (previousGroup as List<*>).size - 1
                    }
                    val match = iterator.current()
                    val updated = SearchResults(query, items, groupedResults, match)
                    do {
                        val expected = stateFlow.value
                    } while (!stateFlow.compareAndSet(expected, updated))
                    return Unit
                }
                Logger2.illegalState("Iteration not possible over empty results")
                return null
            }
        }
    }
}
