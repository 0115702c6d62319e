/*
 * Applies each value from the PDF viewer's state flows to the fragment's views, with kind choosing
 * the handler: 0 for document states, 1 for search states, 2 for highlight data, and any other
 * kind for the immersive flag. The kind-0 collector starts the others. Once a document has loaded,
 * it launches collectors of kind 1 (only when the document supports mode 1), kind 2 and kind 3 in
 * the view lifecycle and stores their jobs on the fragment. A later loading state cancels and
 * clears those jobs, so each load starts them afresh. In updateViewState the three arguments are
 * visibilities: loading shows only the second, a loaded document the first, and an error or
 * unsupported password the third.
 */
package com.alvatia.public_classes

import android.os.Build
import android.os.ext.SdkExtensions
import android.os.Bundle
import android.content.Context
import android.content.Intent
import android.graphics.RectF
import android.net.Uri
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.pdf.Highlight
import androidx.pdf.PdfDocument
import androidx.pdf.PdfPasswordException
import androidx.pdf.PdfRect
import androidx.pdf.view.PdfView
import androidx.pdf.viewer.PdfPasswordDialog
import androidx.pdf.view.search.PdfSearchView
import kotlinx.coroutines.flow.FlowCollector

// Collects one of the viewer's flows; kind selects which one.
class PdfEventCollector(
    @JvmField val viewer: PdfViewerFragment,
    @JvmField val kind: Int
) : FlowCollector<Any?> {

    /**
     * Each value is cast unchecked to the type its kind expects, so a mismatched value throws
     * ClassCastException. A state subclass not listed in a branch throws IllegalStateException.
     */
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                val event: DocumentState = value as DocumentState
                when (event) {
                    is DocumentLoading -> {
                        // The three child collectors belong to the previous document. They are
                        // cancelled with the default cause and nulled before a new document
                        // arrives, so stale search or highlight updates cannot reach the views.
                        viewer.updateViewState(View.GONE, View.VISIBLE, View.GONE)
                        viewer.searchJob?.cancel(null)
                        viewer.searchJob = null
                        viewer.loadJob?.cancel(null)
                        viewer.loadJob = null
                        viewer.scrollJob?.cancel(null)
                        viewer.scrollJob = null
                    }
                    is PasswordRequested -> {
                        // The password dialog is used only on API 30 or higher with S extension
                        // version 13 or more. Otherwise the error string is shown in the third
                        // view instead.
                        if (Build.VERSION.SDK_INT >= 30 && SdkExtensions.getExtensionVersion(Build.VERSION_CODES.S) >= 13) {
                            val incorrect: Boolean = event.incorrect
                            // A dialog already registered under the tag is reused, so a repeated
                            // request does not stack a second one. A new dialog gets
                            // KeyCancellable set to false in its arguments.
                            var passwordDialog: PdfPasswordDialog? = viewer.childFragmentManager.findFragmentByTag("password-dialog") as? PdfPasswordDialog

                            if (passwordDialog == null) {
                                passwordDialog = PdfPasswordDialog()
                                val args = Bundle()
                                args.putBoolean("KeyCancellable", false)
                                passwordDialog.setArguments(args)
                            }

                            // A reused dialog is already attached, so show is called only for one
                            // that is not yet added.
                            if (!passwordDialog.isAdded) {
                                passwordDialog.show(viewer.childFragmentManager, "password-dialog")
                            }

                            // When event.incorrect is true, the dialog shows its
                            // incorrect-password message after it is shown.
                            if (incorrect) {
                                passwordDialog.showIncorrectMessage()
                            }

                            // The listener is reassigned on every request, so it always points at
                            // this viewer. All three view areas stay hidden while the dialog is
                            // up.
                            passwordDialog.mListener = PasswordListener(viewer)
                            viewer.updateViewState(
                                View.GONE,
                                View.GONE,
                                View.GONE
                            )
                        } else {
                            // If the fragment has no context, getString is never reached and the
                            // text is set to null.
                            viewer.errorView.text = viewer.context?.getString(com.calletor.R.string.error_cannot_open_password_protected_pdf)
                            viewer.updateViewState(
                                View.GONE,
                                View.GONE,
                                View.VISIBLE
                            )
                        }
                    }
                    is DocumentLoaded -> {
                        // A successful load closes any password dialog left over from an earlier
                        // request.
                        val passwordDialog: PdfPasswordDialog? = viewer.childFragmentManager.findFragmentByTag("password-dialog") as? PdfPasswordDialog

                        passwordDialog?.dismiss()
                        val document: PdfDocument = event.document
                        // The document goes to both the PDF view and the toolbox before the cast
                        // below. That cast throws ClassCastException if the document is not a
                        // LoadedPdfDocument.
                        viewer._pdfView.pdfDocument = document
                        viewer._toolboxView.setPdfDocument(document)
                        val loadedDocument = document as LoadedPdfDocument
                        val pdfUri: Uri = loadedDocument.uri
                        val context = viewer.requireContext()
                        // Annotation is offered only if some app can handle the annotate intent for this PDF
                        val intent = Intent("android.intent.action.ANNOTATE")
                        intent.addCategory("android.intent.category.DEFAULT")
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        intent.setDataAndType(pdfUri, "application/pdf")
                        // The flag is true exactly when some activity resolves the annotate
                        // intent. When it is false the toolbox is hidden here, and the kind-3
                        // branch keeps it hidden.
                        viewer.hasNoExternalViewer = intent.resolveActivity(context.packageManager) != null
                        if (!viewer.hasNoExternalViewer) {
                            viewer._toolboxView.hide()
                        }
                        viewer.updateViewState(
                            View.VISIBLE,
                            View.GONE,
                            View.GONE
                        )
                        // Mode 1 gates text search. Both the search UI wiring here and the kind-1
                        // collector below depend on it.
                        if (loadedDocument.supportsMode(1)) {
                            val searchView: PdfSearchView = viewer._pdfSearchView
                            // boundFunction keeps the search view for the kind-1 collector, which
                            // casts it back. It is assigned before that collector is launched.
                            viewer.boundFunction = (
                                viewer._pdfSearchView
                            )
                            searchView.onSearchCloseRequested = { viewer.setTextSearchActive(false) }
                            searchView.searchQueryBox.addTextChangedListener(viewer.fragmentCallback)
                            // Search and Done both step to the next match and dismiss the
                            // keyboard. Returning the boolean consumes only those two actions;
                            // others fall through to default handling.
                            searchView.searchQueryBox.setOnEditorActionListener { box, actionId, _ ->
                                (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE).also {
                                    if (it) {
                                        viewer.viewModel.findNext()
                                        box.context.getSystemService(InputMethodManager::class.java)?.hideSoftInputFromWindow(box.windowToken, 0)
                                    }
                                }
                            }
                            searchView.findPrevButton.setOnClickListener { viewer.viewModel.findPrev() }
                            searchView.findNextButton.setOnClickListener { viewer.viewModel.findNext() }
                            searchView.closeButton.setOnClickListener { viewer.setTextSearchActive(false) }
                            val windowManager =
                                viewer.activity?.getSystemService(Context.WINDOW_SERVICE) as WindowManager

                            if (viewer.activity != null) ViewCompat.setOnApplyWindowInsetsListener(
                                searchView
                            ) { view, insets ->
                                // Lifts the search box above the keyboard where the keyboard covers it.
                                val location = IntArray(2).also { view.getLocationOnScreen(it) }
                                // imeTop is the screen y where the keyboard begins. Example:
                                // window height 2000 and IME bottom inset 800 give imeTop 1200. A
                                // view at screen y 1100 with translationY -50 and height 200 has
                                // an untranslated bottom of 1350, so translationY becomes -150.
                                // With no keyboard the view usually returns to 0. The insets are
                                // returned unconsumed.
                                val imeTop = windowManager.currentWindowMetrics.bounds.height() -
                                    insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
                                view.translationY = -maxOf(0f, location[1] - view.translationY + view.height - imeTop)
                                insets
                            }
                        }
                        if (loadedDocument.supportsMode(1)) {
                            // Each child job is stored on the fragment so the next DocumentLoading
                            // can cancel it.
                            viewer.searchJob = viewer.launchInViewLifecycle { viewer.viewModel.searchState.collect(PdfEventCollector(viewer, 1)) }
                        }
                        // Highlights and the immersive flag are collected for every loaded
                        // document, whether or not search is supported.
                        viewer.loadJob = viewer.launchInViewLifecycle { viewer.viewModel.highlightState.collect(PdfEventCollector(viewer, 2)) }
                        viewer.scrollJob = viewer.launchInViewLifecycle { viewer.viewModel.immersive.collect(PdfEventCollector(viewer, 3)) }
                    }
                    is DocumentError -> {
                        // The password dialog is also dismissed on error, so it cannot sit over
                        // the error view.
                        val passwordDialog: PdfPasswordDialog? = viewer.childFragmentManager.findFragmentByTag("password-dialog") as? PdfPasswordDialog
                        passwordDialog?.dismiss()
                        val throwable: Throwable = event.error
                        // A password exception keeps the existing error text. Other errors show
                        // the pdf_error string, or the throwable's own message when no context or
                        // resources are available.
                        if (throwable !is PdfPasswordException) {
                            val message: String? = viewer.context?.resources?.getString(com.calletor.R.string.pdf_error)
                            val errorMessage: String? = message ?: throwable.message
                            RuntimeException(errorMessage, throwable)
                            viewer.errorView.text = errorMessage
                        }

                        // The error view is shown for every error, including a password exception.
                        viewer.updateViewState(View.GONE, View.GONE, View.VISIBLE)
                    }
                    else -> {
                        throw IllegalStateException("Unknown state $value")
                    }
                }
            }
            1 -> {
                // This cast relies on boundFunction having been set in the kind-0 branch before
                // this collector was launched.
                val event: SearchViewState = value as SearchViewState
                val searchView: PdfSearchView = viewer.boundFunction as PdfSearchView
                // Only SearchClosed counts as hiding, and the tail of this branch reads the flag
                // after the when.
                val hideSearchView: Boolean = event is SearchClosed
                when (event) {
                    is SearchClosed -> {
                        // Closing clears the query and the status text, so reopening starts empty.
                        searchView.visibility = View.GONE
                        searchView.searchQueryBox.setText("")
                        searchView.matchStatusTextView.setText("")
                    }
                    is SearchIdle -> {
                        // Idle shows the search box with no match status and both navigation
                        // buttons disabled. It focuses the query box only if it lacks focus.
                        searchView.matchStatusTextView.visibility = View.GONE
                        searchView.findPrevButton.isEnabled=false
                        searchView.findNextButton.isEnabled=false
                        searchView.visibility = View.VISIBLE
                        if (!searchView.searchQueryBox.hasFocus()) {
                            searchView.searchQueryBox.requestFocus()
                        }
                    }
                    is SearchActive -> {
                        val index: Int = event.index
                        val query: String = event.query
                        val total: Int = event.total
                        // The match status text and its content description both come from index
                        // and total.
                        searchView.matchStatusTextView.text =
                            searchView.context.getString(com.calletor.R.string.message_match_status, index, total)
                        searchView.matchStatusTextView.contentDescription =
                            searchView.context.getString(com.calletor.R.string.match_status_description, index, total)

                        // With zero matches, both navigation buttons are disabled even though the
                        // status stays visible.
                        if (total == 0) {
                           searchView.findPrevButton.isEnabled=false
                            searchView.findNextButton.isEnabled=false
                        } else {
                            searchView.findPrevButton.isEnabled=true
                            searchView.findNextButton.isEnabled=true
                        }
                        searchView.matchStatusTextView.visibility = View.VISIBLE
                        // The query is written back only when it differs, because setText fires
                        // the text watcher and resets the cursor. The selection then moves the
                        // cursor to the end.
                        if (searchView.searchQueryBox.text.toString() != query) {
                            searchView.searchQueryBox.setText(query)
                            searchView.searchQueryBox.setSelection(query.length)
                        }
                        searchView.visibility = View.VISIBLE
                    }
                    else -> {
                        throw IllegalStateException("Unknown state $value")
                        return
                    }
                }
                val pdfView:PdfView = viewer._pdfView
                // While search is shown, any text selection is cleared and the fast scroller is
                // hidden. Closing search returns the scroller to auto-hide.
                if (!hideSearchView) {
                    pdfView.clearCurrentSelection()
                    pdfView.fastScrollVisibility = PdfView.FastScrollVisibility.ALWAYS_HIDE
                } else {
                    pdfView.fastScrollVisibility = PdfView.FastScrollVisibility.AUTO_HIDE
                }
            }
            2 -> {
                val data: HighlightData = value as HighlightData
                val highlighter: PdfHighlighter = viewer.highlighter
                val pdfView: PdfView = highlighter.pdfView
                val currentIndex: Int = data.currentIndex
                val bounds: List<HighlightBound> = data.highlightBounds
                val highlights: MutableList<Highlight> = ArrayList<Highlight>()

                val results = ArrayList<Boolean>(bounds.size)
                // Each bound is one match, which may cover several rects on its page. Every rect
                // becomes a Highlight, and the match at currentIndex uses selectedColor. Example:
                // bounds [A with 2 rects, B with 1] and currentIndex 1 give three highlights, the
                // last in selectedColor.
                for (boundIndex in bounds.indices) {
                    val highlightBound = bounds[boundIndex]
                    val color = (if (currentIndex == boundIndex) highlighter.selectedColor else highlighter.color)
                    val rects: List<RectF> = highlightBound.pageMatchBounds.bounds

                    val pageHighlights = ArrayList<Highlight>(rects.size)
                    for (rect in rects) {
                        val pageNum: Int = highlightBound.pageNum
                        val geometry = PdfRect(pageNum, rect)
                        val highlightRect = Highlight(geometry, color)

                        pageHighlights.add(highlightRect)
                    }

                    results.add(highlights.addAll(pageHighlights))
                }

                // The full list replaces the view's highlights on each emission, so empty bounds
                // clear them.
                pdfView.setHighlights(highlights)

                // A currentIndex of -1 means there is no current match. Otherwise the index must
                // lie within bounds and that match must have at least one rect, or first() throws.
                // The scroll is posted, so it runs after this emit returns.
                if (currentIndex != -1) {
                    val currentBound: HighlightBound = bounds[currentIndex]
                    val firstRect: RectF = currentBound.pageMatchBounds.bounds.first()
                    pdfView.post { highlighter.scrollTo(currentBound, firstRect) }
                }
            }
            else -> {
                // This branch handles every kind other than 0 to 2. The toolbox is shown only when
                // the viewer is not hidden and the annotate intent resolved; otherwise it is
                // hidden.
                val hidden: Boolean = value as Boolean
                if (viewer.hasNoExternalViewer && !hidden) {
                    viewer._toolboxView.show()
                } else {
                    viewer._toolboxView.hide()
                }
            }
        }
    }
}
