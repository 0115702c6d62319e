/*
 * Holds a state flow that starts at NoQuery and a nullable cyclic iterator. Both are public fields
 * that callers read and replace directly.
 */
package com.alvatia.public_classes

import androidx.pdf.search.model.NoQuery
import androidx.pdf.search.model.SearchResultState
import kotlinx.coroutines.flow.MutableStateFlow

/** The state of a PDF search and, once it has matches, the iterator over them. */
class SearchResultsRepository {
    @JvmField
    val stateFlow = MutableStateFlow<SearchResultState>(NoQuery)

    @JvmField
    var cyclicIterator: CyclicIterator? = null
}
