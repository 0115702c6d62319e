package com.alvatia.public_classes

import kotlin.jvm.internal.Ref

/**
 * Applies an update to [data] under [lock], only while [initialized] is still false.
 *
 * @param lock The lock held for the whole update.
 * @param initialized The state of the initializer which will be checked.
 * @param data The data to update.
 * @param store The store that persists changed data.
 */
class LockedDataUpdater<T>(
    @JvmField val lock: LockHandle,
    @JvmField val initialized: Ref.BooleanRef,
    @JvmField val data: Ref.ObjectRef<T>,
    @JvmField val store: DataStoreHolder
) : LocationAdStateObserverSlot<T> {
    override suspend fun update(
        transform: suspend (t: T) -> T
    ): T {
        // Held across transform and persist, so concurrent updates cannot interleave.
        lock.lock(null)
        try {
            if (initialized.element) {
                throw IllegalStateException("InitializerApi.updateData should not be called after initialization is complete.")
            }
            // Changes are detected with equals, not identity.
            val newData = transform(data.element)
            // Only changed data is persisted and stored.
            if (newData != data.element) {
                // Persisted before assignment, so if persist throws, data keeps its old value.
                store.persist(newData, false)
                data.element = newData
            }
            return data.element
        } finally {
            lock.unlock(null)
        }
    }
}
