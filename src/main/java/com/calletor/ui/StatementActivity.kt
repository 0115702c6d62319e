/*
 * Shows the loan statement as a paged list. onCreate builds the CacheHolder binding and requests
 * page 1 of 50 rows. A scroll listener requests the next page once the last row is fully visible.
 * One loanHistoryResponse observer handles every page, replacing the list for page 1 and appending
 * for later ones. The listener sets isLoading and advances currentPage before requesting; the
 * observer clears isLoading, sets isLastPage from the page size, and steps the page back after a
 * failed later page.
 */
package com.calletor.ui

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.view.updatePadding
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.calletor.R
import com.calletor.models.LoanHistoryRequest
import com.calletor.viewmodel.LoanHistoryViewModel
import com.google.android.material.card.MaterialCardView
import com.alvatia.public_classes.CacheHolder
import com.alvatia.public_classes.LoadingDialog
import com.alvatia.public_classes.LoanContentHandler
import com.alvatia.public_classes.StatementResultHandler
import com.alvatia.public_classes.SuccessState
import com.alvatia.public_classes.ErrorState
import com.calletor.models.LoanHistoryResponse
import com.alvatia.public_classes.PreferenceStore
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class StatementActivity : Hilt_StatementActivity() {

    private val viewModel: LoanHistoryViewModel by viewModels()
    lateinit var adapter: LoanContentHandler
    private var authToken: String? = null
    lateinit var binding: CacheHolder
    /**
     * Starts at 1 and is raised before each next-page request, so when a result arrives it matches
     * the page that was asked for.
     */
    private var currentPage = 1
    /**
     * Rows per request; a page shorter than this marks the end.
     */
    private val pageSize = 50
    lateinit var loadingDialog: LoadingDialog
    var contactUsUrl: String? = null
    /**
     * Set by the scroll listener and cleared by the observer on any result, so scrolling keeps
     * only one next-page request in flight.
     */
    var isLoading = false
    var isLastPage = false

    fun onClickBack(view: View) {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // False asks for light status-bar icons.
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = false

        val view = layoutInflater.inflate(R.layout.activity_statement_of_account, null, false)
        val btnBack = ViewBindings.findChildViewById<ImageButton>(view, R.id.btnBack)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.btnBack)
            )
        // Looked up only so a missing view fails fast; the result is not kept.
        ViewBindings.findChildViewById<MaterialCardView>(view, R.id.loanCard)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.loanCard)
            )
        val rootLayout = view as ConstraintLayout
        val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, R.id.statementRecyclerView)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.statementRecyclerView)
            )
        // Same fail-fast check as for loanCard.
        ViewBindings.findChildViewById<View>(view, R.id.topBackground)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.topBackground)
            )
        val tvApprovedLimitLabel = ViewBindings.findChildViewById<TextView>(view, R.id.tvApprovedLimitLabel)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.tvApprovedLimitLabel)
            )

        binding = CacheHolder(rootLayout, btnBack, rootLayout, recyclerView, tvApprovedLimitLabel, 6)
        setContentView(rootLayout)

        // Pads the root by both top and bottom system-bar insets, since edge-to-edge would
        // otherwise draw the content under the status and navigation bars.
        ViewCompat.setOnApplyWindowInsetsListener(binding.rootLayout) { v, insets ->
            val systemBarsInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.updatePadding(top = systemBarsInsets.top, bottom = systemBarsInsets.bottom)
            insets
        }

        loadingDialog = LoadingDialog(this)
        authToken = PreferenceStore(this, 16).getString("xcc-auth")
        // getStringExtra gives null when the extra is absent; the empty string is used only if
        // reading it throws.
        try { contactUsUrl = intent.getStringExtra("contact_us_url") } catch (e: Exception) { contactUsUrl = "" }

        val layoutManager = LinearLayoutManager(this)
        binding.recyclerView.layoutManager = layoutManager

        // Initialize adapter with a lambda
        adapter = LoanContentHandler(StatementResultHandler(this, 0))
        binding.recyclerView.adapter = adapter

        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val totalItemCount = layoutManager.itemCount
                val lastVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition()

                // Example: with 50 rows at positions 0 to 49, a downward scroll that leaves row 49
                // fully visible requests page 2, unless a load is running or the last page has
                // already arrived.
                if (!isLoading && !isLastPage && dy > 0 && lastVisibleItem == totalItemCount - 1) {
                    isLoading = true
                    currentPage++
                    viewModel.getLoanHistory(
                        authToken,
                        LoanHistoryRequest(currentPage, pageSize)
                    )
                }
            }
        })

        // Initial API call
        val request = LoanHistoryRequest(currentPage, pageSize)
        // The observer is attached after this call; LiveData hands its latest value to a newly
        // active observer, so the first result is not missed.
        viewModel.getLoanHistory(authToken, request)

        // Observe LiveData
        viewModel.loanHistoryResponse.observe(this) { result ->
            isLoading = false
            if (result is SuccessState<*>) {
                val data = result.value as LoanHistoryResponse
                // A null response or content counts as an empty page.
                val list = data.response?.content ?: emptyList()
                // A final page of exactly 50 rows leaves this false, so one more scroll requests a
                // page that comes back empty and only then sets it.
                isLastPage = list.size < pageSize

                if (currentPage == 1) {
                    // Page 1 replaces whatever the adapter held.
                    adapter.submitList(list)
                } else {
                    // Later pages copy the current rows into a new list, append the new page and
                    // submit that list.
                    val currentList = adapter.currentList.toMutableList()
                    currentList.addAll(list)
                    adapter.submitList(currentList)
                }
            } else if (result is ErrorState && currentPage > 1) {
                // A failed later page steps the counter back so the next scroll asks for the same
                // page again; a failed page 1 changes nothing here.
                currentPage--
            }
        }
    }

    companion object {
        private const val initialStatus = 0
    }
}
