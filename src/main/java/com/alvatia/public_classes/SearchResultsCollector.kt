/*
 * A single FlowCollector whose kind, chosen at construction, decides what the target is and what
 * each emitted value does. Kind 0 unwraps data states into a downstream collector and rethrows
 * read failures. Kind 1 runs a read-and-init on a StoreImpl until it reaches its final state.
 * Other kinds turn PDF search results into a search state, a highlight list and saved entries on a
 * view model.
 */
package com.alvatia.public_classes

import androidx.core.util.keyIterator
import androidx.core.util.valueIterator
import androidx.pdf.search.model.NoQuery as SearchCleared
import androidx.pdf.search.model.QueryResults.Matched as SearchResultsReady
import androidx.pdf.search.model.QueryResults.NoMatch as QueryChanged
import androidx.pdf.search.model.SearchResultState as SearchEvent
import com.alvatia.public_classes.HighlightBound as SearchHighlight
import com.alvatia.public_classes.HighlightData as SearchHighlights
import com.alvatia.public_classes.PasswordVerifier as DocumentSearchViewModel
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/**
 * The target must be a FlowCollector for kind 0, a StoreImpl for kind 1 and the search view model
 * otherwise.
 */
class SearchResultsCollector(val kind: Int, val target: Any?) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val collector = target as FlowCollector<Any?>
                // A read failure rethrows its stored error into the collecting coroutine; the
                // final, uninitialized and unexpected states throw IllegalStateException through
                // error().
                when (val state = value) {
                    is ReadFailureState -> throw state.error
                    is DataState -> collector.emit(state.value)
                    is FinalState, is UninitializedState, is UnexpectedState ->
                        error("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
                }
            }

            1 -> {
                val store = target as StoreImpl
                // Reload only while the store has not reached its terminal state
                if (store.stateHolder.current() !is FinalState) {
                    // suspendCoroutineUninterceptedOrReturn lets readAndInit either return at once
                    // or suspend this emit and resume it later through the continuation it
                    // receives.
                    suspendCoroutineUninterceptedOrReturn<Any?> { StoreImpl.readAndInit(store, it) }
                }
            }

            else -> {
                val event = value as SearchEvent
                val viewModel = target as DocumentSearchViewModel
                val emptyHighlights = DocumentSearchViewModel.EMPTY_HIGHLIGHTS
                val highlightState = viewModel.highlightState
                val searchState = viewModel.searchState
                val savedState = viewModel.stateHandle
                when (event) {
                    is SearchCleared -> {
                        searchState.update { SearchIdle }
                        highlightState.update { emptyHighlights }
                    }

                    is QueryChanged -> {
                        val query = event.query
                        savedState["searchQuery"] = query
                        // A new query with no matches yet shows zero of zero and clears any old
                        // highlights.
                        searchState.update { SearchActive(query, 0, 0) }
                        highlightState.update { emptyHighlights }
                    }

                    is SearchResultsReady -> {
                        val query = event.query
                        val results = event.resultBounds
                        val position = event.queryResultsIndex
                        val page = position.pageNum
                        savedState["searchQuery"] = query
                        val index = position.resultBoundsIndex
                        // The page and index within that page are saved next to the query.
                        savedState["queryResultPageNum"] = page
                        savedState["queryResultIndex"] = index
                        // Matches on the pages before the selected one
                        val matchesBefore = results.keyIterator().asSequence()
                            .filter { it < page }
                            .sumOf { results.valueAt(results.indexOfKey(it)).size }
                        // The selection is numbered across all pages; for example, with 3 matches
                        // on page 0 and 4 on page 2, index 1 on page 2 gives 3 + 1 = 4.
                        var selected = matchesBefore + index
                        // With no result pages the selection is forced to 0, whatever the position
                        // says.
                        if (results.size() == 0) {
                            selected = 0
                        }
                        val total = results.valueIterator().asSequence().sumOf { it.size }
                        // The displayed position counts from 1, so a selection of 4 out of 7
                        // matches shows as 5 of 7; with no matches both numbers are 0.
                        searchState.update { SearchActive(query, if (total > 0) selected + 1 else 0, total) }
                        highlightState.update {
                            val items = ArrayList<SearchHighlight>()
                            // Highlights are flattened in the sparse array's ascending key order,
                            // page by page, which matches how selected was counted, so selected
                            // indexes into this list.
                            for (i in 0 until results.size()) {
                                val pageNumber = results.keyAt(i)
                                for (match in results.valueAt(i)) {
                                    items.add(SearchHighlight(pageNumber, match))
                                }
                            }
                            SearchHighlights(selected, items)
                        }
                    }
                }
            }
        }
    }
}
