/*
 * An abstract base, so subclasses supply the query callbacks and share the list, empty view and
 * count with ListFilterListener.
 */
package com.alvatia.public_classes

import android.view.View
import android.widget.ListView
import androidx.appcompat.widget.SearchView

/**
 * A search box's query listener over a filtered list: the list, the view shown when nothing matches,
 * and how many rows the last filtering left.
 */
abstract class ListSearchListener(@JvmField val listView: ListView, @JvmField val emptyView: View) : SearchView.OnQueryTextListener {
    /**
     * Stays 0 until ListFilterListener writes a finished filter's count.
     */
    @JvmField var resultCount: Int = 0
}
