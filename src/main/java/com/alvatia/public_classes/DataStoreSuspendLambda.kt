package com.alvatia.public_classes

import kotlinx.coroutines.withContext

/**
 * One class serves two suspend callbacks, selected by kind. 0 reloads the holder; any other value
 * runs a scope block.
 */
class DataStoreSuspendLambda private constructor(
    private val kind: Int,
    private val dataStoreHolder: DataStoreHolder?
) : suspend (Any?, Any?) -> Any? {

    // Reloads the given holder; both arguments are ignored.
    constructor(dataStoreHolder: DataStoreHolder) : this(0, dataStoreHolder)

    // Runs the scope block in the context of the scope holder passed as first argument.
    constructor() : this(1, null)

    override suspend fun invoke(first: Any?, second: Any?): Any? =
        when (kind) {
            0 -> {
                DataStoreHolder.reload(dataStoreHolder!!)
                Unit
            }
            else -> {
                // The first argument must be a ScopeHolder, or this throws ClassCastException.
                val scopeHolder = first as ScopeHolder
                check(!scopeHolder.closed.get()) { "This scope has already been closed." }
                withContext(scopeHolder.scope, ScopeBlock(scopeHolder, continuation = null))
            }
        }
}
