/*
 * Reuses one open page per index until the cache holds size entries; when full, every cached page
 * is closed, not only the oldest, so with size 2 and pages 0 and 1 held, asking for page 2 closes
 * both.
 */
package com.alvatia.public_classes

import java.util.concurrent.ConcurrentHashMap

/** The open pages of a PdfRendererWrapper, by page index; size is how many it keeps open. */
class PageCache(private val size: Int) {
    val pages = ConcurrentHashMap<Int, PdfPage>()

    fun getOrOpen(pageIndex: Int, useCache: Boolean, open: () -> Any?): PdfPage {
        // Uncached pages are opened fresh each time and never stored or closed here.
        if (!useCache) return open() as PdfPage
        pages[pageIndex]?.let { return it }
        if (pages.size >= size) closeAll()
        return (open() as PdfPage).also { pages[pageIndex] = it }
    }

    fun closeAll() {
        pages.values.forEach { it.close() }
        pages.clear()
    }
}
