/*
 * Immutable value pairing a current index with its highlight bounds.
 */
package com.alvatia.public_classes

data class HighlightData(
    val currentIndex: Int,
    val highlightBounds: List<HighlightBound>
)
