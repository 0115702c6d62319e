package com.alvatia.public_classes

import kotlinx.coroutines.sync.Mutex
import kotlin.jvm.internal.Ref

/**
 * Reads the current value, runs the registered updaters with it and then marks
 * initialization as complete, returning the value with its hash code.
 */
class CacheLoadCoroutine(
    private val dataStore: DataStoreHolder,
    private val cacheHolder: CacheHolder
) {
    /**
     * The registered updaters run only once. The list is cleared afterwards, so a later call runs
     * none.
     */
    suspend operator fun invoke(): CacheResult {
        val mutex = Mutex()
        val initialized = Ref.BooleanRef()
        val cached = Ref.ObjectRef<Any?>().apply {
            element = dataStore.loadValue(true).value
        }

        val updater = LockedDataUpdater(mutex, initialized, cached, dataStore)

        // Run each registered updater with the locked updater
        cacheHolder.updaters?.forEach { it(updater) }
        cacheHolder.updaters = null

        // Mark as initialized
        mutex.lock(null)
        try {
            // Set while holding the same mutex that was handed to the LockedDataUpdater.
            initialized.element = true
        } finally {
            mutex.unlock(null)
        }

        val value = cached.element
        // A null value yields hash 0.
        val hash = value?.hashCode() ?: 0

        val cacheStore = dataStore.cacheStore()
        val size = cacheStore.size()
        return CacheResult(hash, size, value)
    }
}
