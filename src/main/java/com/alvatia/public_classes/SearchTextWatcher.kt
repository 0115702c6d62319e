/*
 * Acts only after each edit is done. It shows the clear button while the query is non-empty and
 * hides it when empty, then filters the bank list by the full query.
 */
package com.alvatia.public_classes

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import com.calletor.ui.ActivityAccountAggregator

/** Filters the institution list as the search text changes, except while the screen writes the text itself. */
class SearchTextWatcher(private val activity: ActivityAccountAggregator) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        // Returning before any UI change means that text written by the activity leaves both the
        // button and the list as they were.
        if (activity.suppressTextWatcher) return
        // A null Editable counts as an empty query, which hides the button and filters with no
        // text.
        val query = s?.toString().orEmpty()
        (activity.binding.btnClearSearch as ImageView).visibility = if (query.isEmpty()) View.GONE else View.VISIBLE
        activity.filterBanks(query)
    }
}
