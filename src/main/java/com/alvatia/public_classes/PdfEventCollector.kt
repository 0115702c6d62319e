package com.alvatia.public_classes

import android.os.Build
import android.os.Bundle
import android.content.Context
import android.content.Intent
import android.graphics.RectF
import android.net.Uri
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import android.view.WindowManager
import android.widget.EditText
import androidx.pdf.view.PdfView
import androidx.pdf.view.search.PdfSearchView
import com.google.android.material.textfield.TextInputLayout

// Collects one of the viewer's flows; kind selects which one.
class PdfEventCollector(
    @JvmField val viewer: og2,
    @JvmField val kind: Int
) : iv0 {

    /**
     * Kind 0 handles load state, 1 handles search state, 2 handles match highlights, and any other
     * kind expects a Boolean.
     */
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                val event: qe2 = value as qe2
                when (event) {
                    is oe2 -> {
                        // The three handles set after a successful load get j(null) and are
                        // cleared, so the next load starts fresh ones further down.
                        viewer.m(View.GONE, View.VISIBLE, View.GONE)
                        viewer.b0?.j(null)
                        viewer.b0 = null
                        viewer.c0?.j(null)
                        viewer.c0 = null
                        viewer.d0?.j(null)
                        viewer.d0 = null
                    }
                    is pe2 -> {
                        // The password prompt is only used on API 30 and above with c4.x() at
                        // least 13. Otherwise the error text is shown in the third view instead.
                        if (Build.VERSION.SDK_INT >= 30 && c4.x() >= 13) {
                            val incorrect: Boolean = event.a
                            // The dialog is looked up by tag so that repeated prompts reuse a
                            // single dialog. A newly made one is created non-cancellable.
                            var passwordDialog: df2? = viewer.childFragmentManager.E("password-dialog") as? df2

                            if (passwordDialog == null) {
                                passwordDialog = df2()
                                val args = Bundle()
                                args.putBoolean("KeyCancellable", false)
                                passwordDialog.setArguments(args)
                            }

                            if (!passwordDialog.isAdded) {
                                passwordDialog.m(viewer.childFragmentManager, "password-dialog")
                            }

                            // c0 and activity are force-unwrapped, so this branch needs a dialog
                            // whose view already exists from an earlier prompt.
                            if (incorrect) {
                                passwordDialog.h0 = true
                                val dialog = passwordDialog.c0
                                val password = dialog!!.findViewById<EditText>(com.calletor.R.id.password)
                                password.selectAll()
                                val activity: Context = passwordDialog.activity!!
                                val errorMessage = activity.getString(com.calletor.R.string.desc_password_incorrect_message)
                                // The announcement is sent only while accessibility is enabled.
                                // The field error below is set in every case.
                                if (activity.getSystemService(AccessibilityManager::class.java).isEnabled) {
                                    val accessibilityManager =
                                        activity.getSystemService(AccessibilityManager::class.java)
                                    val event = AccessibilityEvent.obtain()
                                    event.eventType = AccessibilityEvent.TYPE_ANNOUNCEMENT
                                    event.className = password.javaClass.name
                                    event.packageName = activity.packageName
                                    event.text.add(errorMessage)
                                    event.setSource(password)
                                    accessibilityManager.sendAccessibilityEvent(event)
                                }
                                val layout =
                                    dialog.findViewById<TextInputLayout>(com.calletor.R.id.pdf_password_layout)
                                layout.error =
                                    passwordDialog.getString(com.calletor.R.string.label_password_incorrect)
                            }

                            // The handler is replaced on every prompt, whether or not the dialog
                            // was reused.
                            passwordDialog.i0 = u54(23, viewer)
                            viewer.m(
                                View.GONE,
                                View.GONE,
                                View.GONE
                            )
                        } else {
                            viewer.X.text = viewer.context?.getString(com.calletor.R.string.error_cannot_open_password_protected_pdf)
                            viewer.m(
                                View.GONE,
                                View.GONE,
                                View.VISIBLE
                            )
                        }
                    }
                    is ne2 -> {
                        val passwordDialog: df2? = viewer.childFragmentManager.E("password-dialog") as? df2

                        // Any open password dialog is dismissed once the document has loaded.
                        passwordDialog?.h(false, false)
                        val document: vd2 = event.a
                        // T and V both receive the same document.
                        viewer.T.setPdfDocument(document)
                        viewer.V.setPdfDocument(document)
                        val loadedDocument = document as rw2
                        val pdfUri: Uri = loadedDocument.R
                        val context = viewer.requireContext()
                        // Annotation is offered only if some app can handle the annotate intent for this PDF
                        val intent = Intent("android.intent.action.ANNOTATE")
                        intent.addCategory("android.intent.category.DEFAULT")
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        intent.setDataAndType(pdfUri, "application/pdf")
                        viewer.R = intent.resolveActivity(context.packageManager) != null
                        // When no app resolves the annotate intent, V.R.d(true) is called here.
                        // The Boolean branch at the end also keeps using d while R is false.
                        if (!viewer.R) {
                            viewer.V.R.d(true)
                        }
                        viewer.m(
                            View.VISIBLE,
                            View.GONE,
                            View.GONE
                        )
                        // j(1) gates the search UI setup and the b0 collector. c0 and d0 are
                        // started for every loaded document.
                        if (loadedDocument.j(1)) {
                            val searchView: PdfSearchView = viewer.U
                            viewer.a0 = le4(
                                viewer.U
                            )
                            searchView.setOnSearchCloseRequested(dg2(viewer, 1))
                            searchView.searchQueryBox.addTextChangedListener(viewer.f0)
                            searchView.searchQueryBox.setOnEditorActionListener(ky0(1, viewer, searchView))
                            searchView.findPrevButton.setOnClickListener(gg2(searchView, viewer, 0))
                            searchView.findNextButton.setOnClickListener(gg2(searchView, viewer, 1))
                            searchView.closeButton.setOnClickListener(z(19, viewer))
                            val windowManager =
                                viewer.activity?.getSystemService(Context.WINDOW_SERVICE) as WindowManager

                            if (viewer.activity != null) mn3.o(
                                searchView,
                                fh3(
                                    searchView,
                                    windowManager,
                                    viewer.view
                                )
                            )
                        }
                        if (loadedDocument.j(1)) {
                            viewer.b0 = viewer.g(kg2(viewer, null, 0))
                        }
                        viewer.c0 = viewer.g(kg2(viewer, null, 1))
                        viewer.d0 = viewer.g(kg2(viewer, null, 2))
                    }
                    is me2 -> {
                        val passwordDialog: df2? = viewer.childFragmentManager.E("password-dialog") as? df2
                        passwordDialog?.h(false, false)
                        val throwable: Throwable = event.a
                        if (throwable !is s62) {
                            val message: String? = viewer.context?.resources?.getString(com.calletor.R.string.pdf_error)
                            val errorMessage: String? = message ?: throwable.message
                            RuntimeException(errorMessage, throwable)
                        }

                        // Every failure ends with only the third view visible.
                        viewer.m(View.GONE, View.GONE, View.VISIBLE)
                    }
                    else -> {
                        ew3.a()
                    }
                }
            }
            1 -> {
                val event: dz2 = value as dz2
                val searchView: PdfSearchView = viewer.a0.S as PdfSearchView
                // Only bz2 closes search. That choice sets the fast-scroll mode below.
                val hideSearchView: Boolean = event is bz2
                when (event) {
                    is bz2 -> {
                        // The query and status text are cleared, so reopening search starts empty.
                        searchView.visibility = View.GONE
                        searchView.searchQueryBox.setText("")
                        searchView.matchStatusTextView.setText("")
                    }
                    is cz2 -> {
                        // The navigation buttons stay disabled until an az2 reports a match count.
                        searchView.matchStatusTextView.visibility = View.GONE
                        searchView.findPrevButton.isEnabled=false
                        searchView.findNextButton.isEnabled=false
                        searchView.visibility = View.VISIBLE
                        if (!searchView.searchQueryBox.hasFocus()) {
                            searchView.searchQueryBox.requestFocus()
                        }
                    }
                    is az2 -> {
                        val index: Int = event.b
                        val query: String = event.a
                        val total: Int = event.c
                        searchView.matchStatusTextView.text =
                            searchView.context.getString(com.calletor.R.string.message_match_status, index, total)
                        searchView.matchStatusTextView.contentDescription =
                            searchView.context.getString(com.calletor.R.string.match_status_description, index, total)

                        // A total of 0 leaves both navigation buttons disabled, for example "0 of
                        // 0".
                        if (total == 0) {
                           searchView.findPrevButton.isEnabled=false
                            searchView.findNextButton.isEnabled=false
                        } else {
                            searchView.findPrevButton.isEnabled=true
                            searchView.findNextButton.isEnabled=true
                        }
                        searchView.matchStatusTextView.visibility = View.VISIBLE
                        // The box is rewritten only when its text differs, because setText fires
                        // the box's text listeners again. For a query of "abc" the cursor is
                        // placed at 3.
                        if (searchView.searchQueryBox.text.toString() != query) {
                            searchView.searchQueryBox.setText(query)
                            searchView.searchQueryBox.setSelection(query.length)
                        }
                        searchView.visibility = View.VISIBLE
                    }
                    else -> {
                        // The early return skips the fast-scroll update for unknown events.
                        ew3.a()
                        return
                    }
                }
                val pdfView:PdfView = viewer.T
                // While search is visible, fast scroll stays always hidden. Closing search returns
                // it to auto-hide.
                if (!hideSearchView) {
                    pdfView.d()
                    pdfView.setFastScrollVisibility(qf2.ALWAYS_HIDE)
                } else {
                    pdfView.setFastScrollVisibility(qf2.AUTO_HIDE)
                }
            }
            2 -> {
                val data: e81 = value as e81
                val highlighter: xt = viewer.Z
                val pdfView: PdfView = highlighter.d as PdfView
                val currentIndex: Int = data.a
                val bounds: List<d81> = data.b
                val highlights: MutableList<b81> = ArrayList<b81>()

                val results = ArrayList<Boolean>(bounds.size)
                for (boundIndex in bounds.indices) {
                    val highlightBound = bounds[boundIndex]
                    // The current match gets colour b and all other matches get c. With
                    // currentIndex 2 and five bounds, only bound 2 uses b.
                    val color = (if (currentIndex == boundIndex) highlighter.b else highlighter.c)
                    val rects: List<RectF> = highlightBound.b.a

                    val pageHighlights = ArrayList<b81>(rects.size)
                    for (rect in rects) {
                        val pageNum: Int = highlightBound.a
                        val geometry = gf2(rect, pageNum)
                        val highlightRect = b81(geometry, color)

                        pageHighlights.add(highlightRect)
                    }

                    results.add(highlights.addAll(pageHighlights))
                }

                pdfView.setHighlights(highlights)

                // A value of -1 means there is no current match. Any other index must exist in
                // bounds, and that bound needs at least one rect, or first() throws.
                if (currentIndex != -1) {
                    val currentBound: d81 = bounds[currentIndex]
                    val firstRect: RectF = currentBound.b.a.first()
                    // Posted so that it runs later on the view's thread, after the highlights have
                    // been set, using the first rect of the current match.
                    pdfView.post(jv(highlighter, currentBound, firstRect, 12))
                }
            }
            else -> {
                val hidden: Boolean = value as Boolean
                // f is called only when an annotate handler was found and the value is false.
                // Every other case calls d.
                if (viewer.R && !hidden) {
                    viewer.V.R.f(true)
                } else {
                    viewer.V.R.d(true)
                }
            }
        }
    }
}
