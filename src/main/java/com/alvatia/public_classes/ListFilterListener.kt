/*
 * Bridges an Android Filter's completion callback to the state held by a ListSearchListener.
 */
package com.alvatia.public_classes

import android.view.View
import android.widget.Filter

/** Takes the row count of a finished filtering into its search listener, and shows the empty view at 0. */
class ListFilterListener(private val listSearch: ListSearchListener) : Filter.FilterListener {
    override fun onFilterComplete(count: Int) {
        listSearch.resultCount = count
        // The <= 0 test treats a negative count as no results too, so the empty view shows.
        listSearch.emptyView.visibility = if (count <= 0) View.VISIBLE else View.GONE
    }
}
