/*
 * Hosts a PdfView together with search, toolbox, loading and error views, and drives them from the
 * PasswordVerifier view model. A style resource can come from the XML tag through onInflate, or
 * from arguments. onCreateView copies it into styleOverride, and onViewCreated applies it to the
 * fast-scroll widgets before wiring the view's listeners. Key, scroll, gesture and viewport events
 * toggle the model's immersive flag or open text search. Load state is collected while the view is
 * started. loadUri and setTextSearchActive forward requests to the view model.
 */
package com.alvatia.public_classes

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.pdf.view.PdfContentLayout
import androidx.pdf.view.PdfView
import androidx.pdf.view.ToolBoxView
import androidx.pdf.view.search.PdfSearchView
import kotlinx.coroutines.Job

import com.calletor.R

/**
 * A fragment that displays a PDF document from a content or file URI.
 */
open class PdfViewerFragment : Fragment() {
    /**
     * Set in onResume to whether some activity resolves the annotate intent for the loaded URI;
     * when it is false the toolbox is hidden.
     */
    var hasNoExternalViewer: Boolean = false
    lateinit var _pdfView: PdfView
    lateinit var _pdfSearchView: PdfSearchView
    lateinit var _toolboxView: ToolBoxView
    lateinit var _pdfContainer: PdfContentLayout

    lateinit var errorView: TextView
    lateinit var loadingView: ProgressBar

    lateinit var highlighter: PdfHighlighter
    var boundFunction: PdfSearchView? = null

    var searchJob: Job? = null
    var loadJob: Job? = null
    var scrollJob: Job? = null

    /**
     * Style resource taken from arguments in onCreateView and applied in onViewCreated; null means
     * no override.
     */
    var styleOverride: Int? = null

    val viewModelHolder: ViewModelLazy<PasswordVerifier>

    /**
     * Builds the lazy view model by hand. It is scoped to this fragment's ViewModelStore, created
     * by PasswordVerifier.DEFAULT, and given the fragment's default creation extras or empty ones.
     * It is created on first access of viewModel, and because it lives in the fragment's store it
     * survives configuration changes.
     */
    init {
        val factoryProducer: () -> ViewModelProvider.Factory = { PasswordVerifier.DEFAULT }
        val ownerProducer: () -> Any = { this }
        val ownerFunction: () -> ViewModelStoreOwner = { ownerProducer() as ViewModelStoreOwner }
        val owner = lazy(LazyThreadSafetyMode.NONE, ownerFunction)
        val modelClass = PasswordVerifier::class
        val firstOwnerAccessor: () -> ViewModelStore = { owner.value.viewModelStore }
        val secondOwnerAccessor: () -> CreationExtras =
            { (owner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty }
        viewModelHolder = ViewModelLazy(modelClass, firstOwnerAccessor, factoryProducer, secondOwnerAccessor)
    }

    /**
     * Runs a new search on every text change, passing the query and the pages visible at that
     * moment.
     */
    val fragmentCallback: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) =
            viewModel.search(s.toString(), visiblePageRange(pdfView))
        override fun afterTextChanged(s: Editable?) {}
    }

    val viewModel: PasswordVerifier
        get() = viewModelHolder.value

    val pdfView: PdfView
        get() = _pdfView

    override fun onInflate(context: Context, attrs: AttributeSet, savedInstanceState: Bundle?) {
        super.onInflate(context, attrs, savedInstanceState)
        // Reads the first attribute of the fragment's styleable from the XML tag, where zero means
        // unset. The id goes into the existing arguments, or into a new Bundle that becomes the
        // arguments. recycle sits in finally, so the array is released even if reading throws.
        context.obtainStyledAttributes(attrs, R.styleable.PdfViewerFragment).apply {
            try {
                val newStyle = getResourceId(0, 0)
                if (newStyle != 0) {
                    arguments?.putInt(KEY_PDF_VIEW_STYLE, newStyle)
                        ?: (Bundle().apply { putInt(KEY_PDF_VIEW_STYLE, newStyle) }.also(::setArguments))
                }
            } finally {
                recycle()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Must run before onViewCreated reads styleOverride; a zero or missing value leaves any
        // earlier override untouched.
        arguments?.let {
            val overrideStyle = it.getInt(KEY_PDF_VIEW_STYLE, 0)
            if (overrideStyle != 0) {
                styleOverride = overrideStyle
            }
        }
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.pdf_viewer_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        errorView = view.requireViewById(R.id.errorTextView)
        loadingView = view.requireViewById(R.id.pdfLoadingProgressBar)
        _pdfContainer = view.requireViewById(R.id.pdfContentLayout)
        _pdfSearchView = view.requireViewById(R.id.pdfSearchView)
        _toolboxView = view.requireViewById(R.id.toolBoxView)

        _pdfView = _pdfContainer.pdfView

        // Applies the optional style override to the fast scroll widgets
        styleOverride?.let {
            // Reads values only from the override style resource, with no XML attributes and no
            // default style attribute.
            val typedArray = requireContext().obtainStyledAttributes(null, R.styleable.PdfView, 0, it)
            for (i in 0 until typedArray.indexCount) {
                val index = typedArray.getIndex(i)
                when (index) {
                    R.styleable.PdfView_fastScrollVerticalThumbDrawable -> {
                        typedArray.getDrawable(index)
                            ?.let { pdfView.fastScrollVerticalThumbDrawable = it }
                    }
                    R.styleable.PdfView_fastScrollPageIndicatorBackgroundDrawable -> {
                        typedArray.getDrawable(index)
                            ?.let { pdfView.fastScrollPageIndicatorBackgroundDrawable = it }
                    }
                    R.styleable.PdfView_fastScrollVerticalThumbMarginEnd -> {
                        // Int.MIN_VALUE marks a missing dimension, so a real margin of 0 is still
                        // applied.
                        typedArray.getDimensionPixelSize(index, Int.MIN_VALUE)
                            .takeIf { it != Int.MIN_VALUE }
                            ?.let { pdfView.fastScrollVerticalThumbMarginEnd = it }
                    }
                    R.styleable.PdfView_fastScrollPageIndicatorMarginEnd -> {
                        typedArray.getDimensionPixelSize(index, Int.MIN_VALUE)
                            .takeIf { it != Int.MIN_VALUE }
                            ?.let { pdfView.fastScrollPageIndicatorMarginEnd = it }
                    }
                }
            }
        }

        val selectedHighlightColor = requireContext().getColor(R.color.selected_highlight_color)
        val highlightColor = requireContext().getColor(R.color.highlight_color)

        highlighter = PdfHighlighter(_pdfView, selectedHighlightColor, highlightColor)
        _pdfView.addOnGestureStateChangedListener(object : PdfView.OnGestureStateChangedListener {
            override fun onGestureStateChanged(newState: Int) {
                // Any interacting gesture turns immersive mode on; this listener never turns it
                // off.
                if (newState == PdfView.GESTURE_STATE_INTERACTING) viewModel.immersive.value = true
            }
        })
        pdfView.setLinkClickListener(object : PdfView.LinkClickListener {
            override fun onLinkClicked(externalLink: androidx.pdf.content.ExternalLink): Boolean = false
        })
        // Consumes only a Ctrl+F key-down, which opens text search; every other key, including the
        // matching key-up, returns false and passes on.
        _pdfView.setOnKeyListener { _, keyCode, event ->
            (keyCode == KeyEvent.KEYCODE_F && event.isCtrlPressed && event.action == KeyEvent.ACTION_DOWN).also { if (it) setTextSearchActive(true) }
        }
        val gestureDetector = GestureDetector(activity, GestureListener(0, this))
        // Returning false after feeding the detector lets PdfView still handle the touch itself.
        _pdfView.setOnTouchListener { _, event -> gestureDetector.onTouchEvent(event); false }
        // Scrolling down (scrollY grows) sets immersive to true and scrolling up sets it to false;
        // an unchanged position is ignored.
        _pdfView.setOnScrollChangeListener { _, _, scrollY, _, oldScrollY -> if (scrollY != oldScrollY) viewModel.immersive.value = scrollY > oldScrollY }
        _pdfView.requestFailedListener = object : PdfView.EventListener {
            override fun onEvent(event: androidx.pdf.event.PdfTrackingEvent) {
                Log.w("PdfViewerFragment", "Request failed: $event")
            }
        }
        pdfView.addOnViewportChangedListener(object : PdfView.OnViewportChangedListener {
            override fun onViewportChanged(firstVisiblePage: Int, visiblePagesCount: Int, pageLocations: android.util.SparseArray<android.graphics.RectF>, zoomLevel: Float) {
                // Reaching the first page leaves immersive mode.
                if (firstVisiblePage == 0) viewModel.immersive.value = false
            }
        })
        _toolboxView.hide()
        @Suppress("UNCHECKED_CAST")
        _toolboxView.setOnCurrentPageRequested(ViewCenterLambda(this, 0) as () -> Int)
        // Collects load state only while the view is at least STARTED, restarting the collection
        // on each start.
        CoroutineLauncher.launch(lifecycleScope, null, null, {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) { viewModel.loadState.collect(PdfEventCollector(this@PdfViewerFragment, 0)) }
        }, 3)
    }

    fun updateViewState(pdfVisibility: Int, loadingVisibility: Int, errorVisibility: Int) {
        _pdfView.visibility = pdfVisibility
        loadingView.visibility = loadingVisibility
        errorView.visibility = errorVisibility
    }

    /**
     * Runs action each time the view lifecycle reaches STARTED and cancels it on stop; the job
     * ends when the view is destroyed. Call this only while a view exists, since
     * viewLifecycleOwner throws otherwise.
     */
    fun launchInViewLifecycle(action: suspend () -> Unit): Job =
        CoroutineLauncher.launch(
            viewLifecycleOwner.lifecycleScope,
            null,
            null,
            { viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) { action() } },
            3
        )

    /**
     * Loads the specified pdf [uri] into the viewer.
     */
    fun loadUri(uri: Uri?) {
        // A null URI is still forwarded. Any scheme other than content or file, such as http, is
        // logged and dropped.
        if (uri != null && uri.scheme != "content" && uri.scheme != "file") {
            Log.w("PdfViewerFragment", "Supported URI schemes: content and file")
            return
        }
        viewModel.load(uri, null)
    }

    override fun onResume() {
        // Puts focus back on the query box while search is open, before super.onResume runs.
        if (viewModel.searchState.value !is SearchClosed && !_pdfSearchView.searchQueryBox.hasFocus()) {
            _pdfSearchView.searchQueryBox.requestFocus()
        }
        super.onResume()
        (pdfView.pdfDocument as LoadedPdfDocument?)?.uri?.let { uri ->
            val context = requireContext()
            // This check runs only when the loaded document has a URI; otherwise
            // hasNoExternalViewer keeps its last value.
            val intent = Intent("android.intent.action.ANNOTATE").apply {
                addCategory(Intent.CATEGORY_DEFAULT)
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                setDataAndType(uri, "application/pdf")
            }
            hasNoExternalViewer =
                intent.resolveActivity(context.packageManager) != null
            if (!hasNoExternalViewer) {
                _toolboxView.hide()
            }
        }
    }

    override fun onDestroyView() {
        // Removes the link listener before the view is torn down, so the view no longer references
        // a listener created by this fragment.
        pdfView.setLinkClickListener(null)
        super.onDestroyView()
    }

    fun setTextSearchActive(isActive: Boolean) {
        val document = pdfView.pdfDocument
        // Acts only when no document is loaded or when supportsMode(1) holds for the loaded one.
        if (document == null || (document as LoadedPdfDocument).supportsMode(1)) {
            val current = viewModel.stateHandle.get("textSearchState") as Boolean?
            if ((current ?: false) != isActive) {
                viewModel.setActive(isActive)
                viewModel.updateActive(isActive)
            }
        }
    }

    companion object {
        private const val KEY_PDF_VIEW_STYLE = "keyPdfViewStyle"

        @JvmStatic
        fun visiblePageRange(view: PdfView): IntRange =
            IntRange(view.firstVisiblePage, view.visiblePagesCount + view.firstVisiblePage - 1)
    }
}
