package com.alvatia.public_classes

import android.util.SparseArray
import androidx.pdf.content.PageMatchBounds
import androidx.pdf.search.model.QueryResultsIndex

/** Position over search matches grouped by page: the page key in use and the match on it. */
class CyclicIterator(@JvmField val groups: SparseArray<List<PageMatchBounds>>) {
    @JvmField
    val keys: List<Int> = List(groups.size()) { groups.keyAt(it) }

    @JvmField
    val keyCount: Int = keys.size

    @JvmField
    var keyIndex = 0

    @JvmField
    var itemIndex = 0

    fun current(): QueryResultsIndex = QueryResultsIndex(keys[keyIndex], itemIndex)
}
