/*
 * Pairs a range of visible page indices with a layout-in-progress flag, false by default.
 */
package com.alvatia.public_classes

import android.util.Range

data class PagesInViewport @JvmOverloads constructor(
    @JvmField val pages: Range<Int>,
    @JvmField val layoutInProgress: Boolean = false
)
