package com.alvatia.public_classes

import androidx.core.util.keyIterator
import androidx.core.util.valueIterator
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/**
 * The kind value picks the role. Kind 0 unwraps cache states into the target collector, kind 1
 * refreshes a store, and the rest fold search events into the view model's state.
 */
class SearchResultsCollector(val kind: Int, val target: Any?) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val collector = target as FlowCollector<Any?>
                // Only DataState values are passed downstream. ErrorState rethrows its stored
                // error into the collecting coroutine, and any other state fails here.
                when (val state = value as CacheState<*>) {
                    is ErrorState<*> -> throw state.error
                    is DataState<*> -> collector.emit(state.value)
                    is TerminalState<*>, is UnsetState, is PendingState ->
                        error("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
                }
            }

            1 -> {
                val store = target as CachingDataStore<*>
                // Reload only while the store has not reached its terminal state
                if (store.stateHolder.currentState() !is TerminalState<*>) {
                    store.refreshData(true)
                }
            }

            else -> {
                val event = value as SearchEvent
                val viewModel = target as DocumentSearchViewModel
                val emptyHighlights = DocumentSearchViewModel.EMPTY_HIGHLIGHTS
                val highlightState = viewModel.highlightState
                val searchState = viewModel.searchState
                val savedState = viewModel.savedState
                when (event) {
                    is SearchCleared -> {
                        // Clearing the search resets to idle and empties the highlights. Nothing
                        // is written to savedState.
                        searchState.update { SearchIdle }
                        highlightState.update { emptyHighlights }
                    }

                    is QueryChanged -> {
                        val query = event.query
                        savedState.save(query, "searchQuery")
                        // A new query shows 0 of 0 and clears highlights until its results arrive.
                        searchState.update { SearchActive(query, 0, 0) }
                        highlightState.update { emptyHighlights }
                    }

                    is SearchResultsReady -> {
                        val query = event.query
                        val results = event.results
                        val position = event.position
                        val page = position.page
                        savedState.save(query, "searchQuery")
                        val index = position.index
                        savedState.save(page, "queryResultPageNum")
                        savedState.save(index, "queryResultIndex")
                        // Matches on the pages before the selected one
                        val matchesBefore = results.keyIterator().asSequence()
                            .filter { it < page }
                            .sumOf { results.valueAt(results.indexOfKey(it)).size }
                        // selected is a flat index across all pages. Example: 3 matches on page 0,
                        // 2 on page 2 and position (page 5, index 1) give 3 + 2 + 1 = 6.
                        var selected = matchesBefore + index
                        // With no result pages the index is forced to 0, whatever the position
                        // says.
                        if (results.size() == 0) {
                            selected = 0
                        }
                        val total = results.valueIterator().asSequence().sumOf { it.size }
                        // The shown position is 1-based, so selected 6 of total 9 shows 7. When
                        // total is 0, both numbers are 0.
                        searchState.update { SearchActive(query, if (total > 0) selected + 1 else 0, total) }
                        highlightState.update {
                            val items = ArrayList<SearchHighlight>()
                            // A SparseArray iterates its keys in ascending order, so items are
                            // listed page by page. That is the same order used to count
                            // matchesBefore, which keeps selected pointing at the right item.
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
