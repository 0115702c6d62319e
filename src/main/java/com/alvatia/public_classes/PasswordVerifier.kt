/*
 * Holds the viewer's document and search as state flows: load opens the document off the main
 * thread, closing any previous one, and maps failures to a password request or an error; search
 * runs over every page and keeps a selected match that findNext and findPrev cycle. Search
 * visibility and the selected page go into the saved state so they survive process death.
 */
package com.alvatia.public_classes

import android.app.Application
import android.net.Uri
import android.util.SparseArray
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.pdf.PdfDocument
import androidx.pdf.content.PageMatchBounds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Where loading the viewer's document stands. */
sealed interface DocumentState
object DocumentLoading : DocumentState
data class PasswordRequested(val incorrect: Boolean) : DocumentState
data class DocumentLoaded(val document: PdfDocument) : DocumentState
data class DocumentError(val error: Throwable) : DocumentState

/** What the search box shows. */
sealed interface SearchViewState
object SearchClosed : SearchViewState
object SearchIdle : SearchViewState
data class SearchActive(val query: String, val index: Int, val total: Int) : SearchViewState

/** The PDF viewer's view model: opens the document (asking for its password when needed) and searches it. */
class PasswordVerifier(private val application: Application, val stateHandle: SavedStateHandle) : ViewModel() {
    val loadState = MutableStateFlow<DocumentState>(DocumentLoading)
    /**
     * Restores whether the search box was open from the textSearchState key that updateActive
     * writes.
     */
    val searchState = MutableStateFlow<SearchViewState>(
        if (stateHandle.get<Boolean>("textSearchState") == true) SearchIdle else SearchClosed
    )
    val highlightState = MutableStateFlow(EMPTY_HIGHLIGHTS)
    val immersive = MutableStateFlow(false)

    var uri: Uri? = null
    private var searchJob: Job? = null
    private var query = ""
    private var results = SparseArray<List<PageMatchBounds>>()
    /**
     * -1 means no match is selected; findNext and findPrev then do nothing.
     */
    private var selected = -1

    /** A wrong or missing password gives PasswordRequested; incorrect is true when one was given. */
    fun load(uri: Uri?, password: String?) {
        // A null uri changes nothing, not even loadState.
        if (uri == null) return
        this.uri = uri
        // Captured before loadState is reset, so the old document can still be closed.
        val previous = (loadState.value as? DocumentLoaded)?.document
        loadState.value = DocumentLoading
        viewModelScope.launch {
            previous?.close()
            loadState.value = try {
                DocumentLoaded(withContext(Dispatchers.IO) { LoadedPdfDocument.open(application, uri, password) })
            } catch (e: SecurityException) {
                // Opening without a password gives incorrect = false; a rejected submitted
                // password gives true.
                PasswordRequested(password != null)
            } catch (e: Exception) {
                DocumentError(e)
            }
        }
    }

    /**
     * Reuses the last uri; before any load it is null and nothing happens.
     */
    fun submitPassword(password: String) = load(uri, password)

    fun search(query: String, visiblePages: IntRange) {
        // Cancels a running search so its late results cannot overwrite this one's.
        searchJob?.cancel()
        this.query = query
        results = SparseArray()
        selected = -1
        stateHandle["searchQuery"] = query
        val document = (loadState.value as? DocumentLoaded)?.document
        if (query.isBlank() || document == null) {
            // Clearing the box of a closed search (as closing does) leaves it closed.
            if (searchState.value !is SearchClosed) searchState.value = SearchIdle
            highlightState.value = EMPTY_HIGHLIGHTS
            return
        }
        // Shows the query with 0 of 0 until the search completes.
        searchState.value = SearchActive(query, 0, 0)
        highlightState.value = EMPTY_HIGHLIGHTS
        searchJob = viewModelScope.launch {
            val found = document.searchDocument(query, 0 until document.pageCount)
            results = found
            // The first match shown is the first one on or after the first visible page.
            var before = 0
            // SparseArray keys ascend, so this counts matches on pages before the first visible
            // one: with 2 on page 1, 3 on page 5 and page 3 first visible, before is 2 and match 3
            // of 5 is selected.
            for (i in 0 until found.size()) if (found.keyAt(i) < visiblePages.first) before += found.valueAt(i).size
            val total = total()
            // If every match lies before the visible pages, before equals total and wraps to 0;
            // total 0 leaves nothing selected.
            selected = if (total == 0) -1 else before % total
            publish()
        }
    }

    private fun total() = (0 until results.size()).sumOf { results.valueAt(it).size }

    fun findNext() {
        if (selected < 0) return
        // With 5 matches, 4 wraps to 0; the guard above means results are non-empty here, so
        // total() is never 0.
        selected = (selected + 1) % total()
        publish()
    }

    fun findPrev() {
        if (selected < 0) return
        // Adding total() keeps the sum non-negative: 0 goes to (0 - 1 + 5) % 5 = 4.
        selected = (selected - 1 + total()) % total()
        publish()
    }

    // The shown position is 1-based over all pages; highlights list matches page by page.
    private fun publish() {
        val items = ArrayList<HighlightBound>()
        // Rebuilt on every publish, in page order, so selected indexes the same flat list the
        // counts come from.
        for (i in 0 until results.size()) results.valueAt(i).forEach { items.add(HighlightBound(results.keyAt(i), it)) }
        if (selected >= 0) stateHandle["queryResultPageNum"] = items[selected].pageNum
        // selected is 0-based, so 2 shows as 3 of the total; with none selected it shows 0.
        searchState.value = SearchActive(query, selected + 1, items.size)
        highlightState.value = HighlightData(selected, items)
    }

    /** Opens or closes the search box; closing drops the query and its highlights. */
    fun setActive(active: Boolean) {
        if (!active) {
            searchJob?.cancel()
            query = ""
            results = SparseArray()
            selected = -1
            highlightState.value = EMPTY_HIGHLIGHTS
        }
        searchState.value = if (active) SearchIdle else SearchClosed
    }

    fun updateActive(active: Boolean) {
        // Only records the flag for the next creation; searchState is not changed here.
        stateHandle["textSearchState"] = active
    }

    fun toggleImmersive() {
        immersive.value = !immersive.value
    }

    override fun onCleared() {
        (loadState.value as? DocumentLoaded)?.document?.close()
    }

    companion object {
        /**
         * Index -1 with no items: nothing highlighted or selected.
         */
        @JvmField
        val EMPTY_HIGHLIGHTS = HighlightData(-1, emptyList())

        @JvmField
        val DEFAULT: ViewModelProvider.Factory = object : ViewModelProvider.Factory {
            // requireNotNull throws IllegalArgumentException if the creation extras carry no
            // Application.
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T =
                PasswordVerifier(
                    requireNotNull(extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY]),
                    extras.createSavedStateHandle()
                ) as T
        }
    }
}
