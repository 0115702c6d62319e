/*
 * Holds a view holder's animation info from before and after layout, in records that are reused.
 */
package com.alvatia.public_classes

import androidx.core.util.Pools
import androidx.recyclerview.widget.RecyclerView

/** A view holder's pre- and post-layout info; [flags] says which are set. Records are pooled. */
class LayoutRecord {
    var flags = 0
    var preInfo: RecyclerView.ItemAnimator.ItemHolderInfo? = null
    var postInfo: RecyclerView.ItemAnimator.ItemHolderInfo? = null

    companion object {
        @JvmField
        val pool = Pools.SimplePool<LayoutRecord>(20)

        /**
         * acquire gives null once the pool is empty, so a new record is built; the pool keeps at
         * most 20 released records.
         */
        @JvmStatic
        fun obtain(): LayoutRecord = pool.acquire() ?: LayoutRecord()
    }
}
