/*
 * Kind 0 returns the middle page index of the visible range, rounded toward its start, so 3..8
 * gives 5. Any other kind turns text search off.
 */
package com.alvatia.public_classes

class ViewCenterLambda(@JvmField val owner: PdfViewerFragment, @JvmField val kind: Int) :
    () -> Any? {
    override fun invoke(): Any? = when(kind) {
        0 -> {
            val oe = PdfViewerFragment.visiblePageRange(owner._pdfView)
            (oe.last - oe.start) / 2 + oe.start
        }
        else ->  {
            owner.setTextSearchActive(false)
            Unit
        }
    }
}
