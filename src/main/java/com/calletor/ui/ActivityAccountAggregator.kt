/*
 * Lets the user pick one bank from a list: the first six banks by name fill a three-column grid,
 * and the search box filters the full list into a RecyclerView below it. Banks come from the JSON
 * "data" intent extra when it is present; otherwise a loading dialog is shown and the view model
 * is asked for state with the stored token, and its responses are handled by callbacks bound to
 * this activity. onCreate must finish binding views before any other method runs, because every
 * method reads binding. allBanks and selectedBank are shared by all methods, and each selection
 * change is mirrored into the grid cells (found through their tags), the search text and the
 * adapter.
 */
package com.calletor.ui

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.CheckBox
import android.widget.EditText
import android.widget.GridLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatButton
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.calletor.R
import com.calletor.models.AaBank
import com.calletor.models.KYCData
import com.calletor.viewmodel.AccountAggregatorViewModel
import com.google.gson.Gson
import com.alvatia.public_classes.CallbackDispatcher
import com.alvatia.public_classes.AccountBinding
import com.alvatia.public_classes.AccountCallback
import com.alvatia.public_classes.ActivityCallback
import com.alvatia.public_classes.ActivityClickListener
import com.alvatia.public_classes.Api30InsetsController
import com.alvatia.public_classes.Api35InsetsController
import com.alvatia.public_classes.BaseInsetsController
import com.alvatia.public_classes.ClickHandler2
import com.alvatia.public_classes.DecorViewWrapper
import com.alvatia.public_classes.EdgeToEdgeHelper
import com.alvatia.public_classes.ErrorLog
import com.alvatia.public_classes.LoadingDialog
import com.alvatia.public_classes.PreferenceStore
import com.alvatia.public_classes.SearchTextWatcher
import com.alvatia.public_classes.StringUtils2
import com.alvatia.public_classes.ViewLookup as ViewBindingUtils
import androidx.core.view.ViewCompat as ViewCompatHelper
import dagger.hilt.android.AndroidEntryPoint
import androidx.lifecycle.Observer
import com.alvatia.public_classes.BackPressHelper

@AndroidEntryPoint
class ActivityAccountAggregator : Hilt_ActivityAccountAggregator() {

    /**
     * Built by hand in onCreate, and only once every required child view has been found.
     */
    lateinit var binding: AccountBinding
    lateinit var searchAdapter: AccountCallback
    val viewModel: AccountAggregatorViewModel by viewModels()
    /**
     * Read from the "xcc-auth" preference and passed to viewModel.getState when no intent data is
     * supplied.
     */
    var xccAuthToken: String? = null
    lateinit var loadingDialog: LoadingDialog

    /**
     * Every bank sorted case-insensitively by name. populateFeaturedBanks replaces it only when it
     * gets a non-empty list; the grid shows its first six entries and the search results draw from
     * the remainder.
     */
    var allBanks: List<AaBank> = emptyList()
    /**
     * Null when nothing is chosen; set by selectBank and cleared by clearSelection.
     */
    var selectedBank: AaBank? = null
    /**
     * True only while selectBank writes the bank name into the search field, so that write can be
     * told apart from typing.
     */
    var suppressTextWatcher = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EdgeToEdgeHelper.enable(this)
        val decorViewWrapper = DecorViewWrapper(window.decorView)
        val sdkInt = Build.VERSION.SDK_INT
        // Picks the insets controller by API level: 35 and up, 30 to 34, and anything older.
        val insetsController = if (sdkInt >= 35) {
            Api35InsetsController(window, decorViewWrapper)
        } else if (sdkInt >= 30) {
            Api30InsetsController(window, decorViewWrapper)
        } else {
            BaseInsetsController(window, decorViewWrapper)
        }
        insetsController.setAppearanceLightStatusBars(true)
        // Inflated with no parent, so the root's own layout params are not applied until
        // setContentView.
        val view = layoutInflater.inflate(R.layout.activity_account_aggregator, null, false)
        // Every required child view must be present; otherwise the id of the first missing one is reported
        var missingId = R.id.autoCompleteSearch
        val inflated: AccountBinding? = run bind@{
            val autoCompleteSearch = ViewBindingUtils.findChildViewById(view, R.id.autoCompleteSearch) as EditText?
                ?: return@bind null
            missingId = R.id.bottomLayout
            val bottomLayout = ViewBindingUtils.findChildViewById(view, R.id.bottomLayout) as LinearLayout?
                ?: return@bind null
            missingId = R.id.btnClearSearch
            val btnClearSearch = ViewBindingUtils.findChildViewById(view, R.id.btnClearSearch) as ImageView?
                ?: return@bind null
            missingId = R.id.btnProceedNow
            val btnProceedNow = ViewBindingUtils.findChildViewById(view, R.id.btnProceedNow) as AppCompatButton?
                ?: return@bind null
            missingId = R.id.btnSearch
            val btnSearch = ViewBindingUtils.findChildViewById(view, R.id.btnSearch) as ImageView?
                ?: return@bind null
            // These views are not kept in the binding, but the layout still fails if any of them
            // is absent.
            missingId = R.id.cardBankSelection
            ViewBindingUtils.findChildViewById(view, R.id.cardBankSelection) as LinearLayout?
                ?: return@bind null
            missingId = R.id.cardSearch
            ViewBindingUtils.findChildViewById(view, R.id.cardSearch) as CardView?
                ?: return@bind null
            missingId = R.id.cbDisclaimer
            val cbDisclaimer = ViewBindingUtils.findChildViewById(view, R.id.cbDisclaimer) as CheckBox?
                ?: return@bind null
            missingId = R.id.gridFeaturedBanks
            val gridFeaturedBanks = ViewBindingUtils.findChildViewById(view, R.id.gridFeaturedBanks) as GridLayout?
                ?: return@bind null
            missingId = R.id.ivBankIcon
            ViewBindingUtils.findChildViewById(view, R.id.ivBankIcon) as ImageView?
                ?: return@bind null
            // The root must be a ConstraintLayout because it is later passed to setContentView and
            // the insets listener under that type.
            val root = view as ConstraintLayout
            missingId = R.id.mainScrollView
            ViewBindingUtils.findChildViewById(view, R.id.mainScrollView) as NestedScrollView?
                ?: return@bind null
            missingId = R.id.rvSearchResults
            val rvSearchResults = ViewBindingUtils.findChildViewById(view, R.id.rvSearchResults) as RecyclerView?
                ?: return@bind null
            missingId = R.id.tvChooseAccount
            ViewBindingUtils.findChildViewById(view, R.id.tvChooseAccount) as TextView?
                ?: return@bind null
            missingId = R.id.tvNoBankFound
            val tvNoBankFound = ViewBindingUtils.findChildViewById(view, R.id.tvNoBankFound) as TextView?
                ?: return@bind null
            missingId = R.id.tvTitle
            ViewBindingUtils.findChildViewById(view, R.id.tvTitle) as TextView?
                ?: return@bind null
            AccountBinding().apply {
                this.autoCompleteSearch = autoCompleteSearch
                this.bottomLayout = bottomLayout
                this.btnClearSearch = btnClearSearch
                this.btnProceedNow = btnProceedNow
                this.btnSearch = btnSearch
                this.cbDisclaimer = cbDisclaimer
                this.gridFeaturedBanks = gridFeaturedBanks
                this.root = root
                this.rvSearchResults = rvSearchResults
                this.tvNoBankFound = tvNoBankFound
            }
        }
        // With a missing view the activity stops here, leaving the other fields uninitialised and
        // no content view set.
        if (inflated == null) {
            ErrorLog.fail("Missing required view with ID: " + view.resources.getResourceName(missingId))
            return
        }
        binding = inflated
        setContentView(binding.root as ConstraintLayout)
        // The checkbox keeps its layout text unless a consent text is stored under these two keys.
        val dynInfo = PreferenceStore(this, 16).getConsentText("AA_SELECT_BANK_ACCOUNT", "AA_SELECT_BANK_ACCOUNT_PERMISSION")
        if (dynInfo != null) {
            (binding.cbDisclaimer as CheckBox).setText(dynInfo)
        }
        BackPressHelper.addCallback(onBackPressedDispatcher, this, ActivityCallback(this, 0))
        ViewCompatHelper.setOnApplyWindowInsetsListener(binding.root as ConstraintLayout, CallbackDispatcher(1, this))
        xccAuthToken = PreferenceStore(this, 16).getString("xcc-auth")
        loadingDialog = LoadingDialog(this)
        searchAdapter = AccountCallback(ActivityCallback(this, 1))
        (binding.rvSearchResults as RecyclerView).apply {
            layoutManager = LinearLayoutManager(this@ActivityAccountAggregator)
            adapter = searchAdapter
            isNestedScrollingEnabled = false
        }
        (binding.autoCompleteSearch as EditText).addTextChangedListener(SearchTextWatcher(this))
        (binding.btnClearSearch as ImageView).setOnClickListener(ActivityClickListener(this, 0))
        (binding.btnSearch as ImageView).setOnClickListener(ActivityClickListener(this, 1))
        (binding.btnProceedNow as AppCompatButton).setOnClickListener(ActivityClickListener(this, 2))
        val actionStateResponse = ActivityCallback(this, 2)
        // Observing with this activity as lifecycle owner delivers values only while it is active
        // and detaches the observers when it is destroyed.
        viewModel.getStateResponse.observe(this, Observer<Any?>(actionStateResponse::invoke))
        val actionErrorMessageResponse = ActivityCallback(this, 3)
        viewModel.updateErrorMessageResponse.observe(this, Observer<Any?>(actionErrorMessageResponse::invoke))
        // The intent extra takes priority; the network request below is made only when it is
        // absent.
        val dataStr = getIntent().getStringExtra("data")
        if (dataStr != null) {
            val kycData: KYCData = Gson().fromJson(dataStr, KYCData::class.java)
            // A null institutions list counts as empty, and in that case the grid is not populated
            // at all.
            val list: List<AaBank> = kycData.institutions ?: emptyList()
            if (list.isNotEmpty()) {
                val llist: ArrayList<AaBank> = ArrayList(list.size)
                // Each institution is copied with its id turned into a string (a null id becomes
                // an empty string), keeping its name and logo URL.
                list.forEach { l: AaBank ->
                    llist.add(AaBank(l.id?.toString() ?: "", l.name, l.logoUrl))
                }
                populateFeaturedBanks(llist)
            }
        } else {
            // The dialog is shown before the request so it covers the wait; onDestroy dismisses
            // it.
            loadingDialog.showLoading()
            viewModel.getState(xccAuthToken)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismissed here so the dialog is not left attached to a window that is going away.
        loadingDialog.dismissLoading()
    }

    /**
     * A blank query resets everything through clearSelection instead of showing the whole list.
     */
    fun filterBanks(query: String) {
        if (StringUtils2.isBlank(query)) {
            clearSelection()
            return
        }
        var filtered: MutableList<AaBank> = mutableListOf()
        // Searches every bank, featured ones included, and banks with a null name never match. For
        // example, with ten banks of which two match, only those two are shown.
        for (it in allBanks) {
            val name = it.name
            if (name != null && StringUtils2.contains(name, query, true)) {
                filtered.add(it)
            }
        }
        showSearchResults(filtered)
    }

    fun hideKeyboard() {
        val imm = getSystemService("input_method") as InputMethodManager
        imm.hideSoftInputFromWindow((binding.autoCompleteSearch as EditText).windowToken, 0)
    }

    /**
     * Visibility 0 is VISIBLE and 8 is GONE. The adapter always gets the list, even when it is
     * hidden.
     */
    fun showSearchResults(banks: List<AaBank>) {
        searchAdapter.submitList(banks)
        if (!banks.isEmpty()) {
            (binding.rvSearchResults as RecyclerView).visibility = 0
            (binding.tvNoBankFound as TextView).visibility = 8
        } else {
            (binding.rvSearchResults as RecyclerView).visibility = 8
            // With no matches, "no bank found" appears only if the user has typed something
            // non-blank, so an empty box shows neither view.
            val text = (binding.autoCompleteSearch as EditText).text
            (binding.tvNoBankFound as TextView).visibility = if (text == null || StringUtils2.isBlank(text)) 8 else 0
        }
    }

    fun selectBank(bank: AaBank) {
        selectedBank = bank
        val name = bank.name ?: ""
        // The field is rewritten only when its text differs, so the flag toggles and the caret
        // stays put when the name is already there.
        if ((binding.autoCompleteSearch as EditText).text.toString() != name) {
            suppressTextWatcher = true
            (binding.autoCompleteSearch as EditText).setText(name)
            suppressTextWatcher = false
        }
        (binding.btnClearSearch as ImageView).visibility = 0
        val childCount = (binding.gridFeaturedBanks as GridLayout).childCount
        for (i in 0 until childCount) {
            val child = (binding.gridFeaturedBanks as GridLayout).getChildAt(i)
            val childBank = child.tag as? AaBank
            // Each grid cell is matched through the bank stored in its tag, by equal id or by name
            // ignoring case, so the same bank from a different source still highlights its
            // featured cell.
            child.isSelected = (childBank?.id == bank.id) || (childBank != null && StringUtils2.equalsIgnoreCase(childBank.name, bank.name))
        }
        // Setting the selection and then calling notifyDataSetChanged redraws every row so the old
        // highlight disappears.
        searchAdapter.selected = bank
        searchAdapter.notifyDataSetChanged()
        (binding.rvSearchResults as RecyclerView).visibility = 8
        (binding.tvNoBankFound as TextView).visibility = 8
        hideKeyboard()
    }

    fun clearSelection() {
        (binding.btnClearSearch as ImageView).visibility = 8
        selectedBank = null
        val childCount = (binding.gridFeaturedBanks as GridLayout).childCount
        for (i in 0 until childCount) {
            val child = (binding.gridFeaturedBanks as GridLayout).getChildAt(i)
            child.isSelected = false
        }
        searchAdapter.selected = null
        searchAdapter.notifyDataSetChanged()
        // Hands the non-featured banks (for example 4 of 10) to the adapter, and the next two
        // lines hide both the list and the empty message anyway.
        showSearchResults(allBanks.drop(6))
        (binding.rvSearchResults as RecyclerView).visibility = 8
        (binding.tvNoBankFound as TextView).visibility = 8
    }

    fun populateFeaturedBanks(banks: ArrayList<AaBank>) {
        // Returning early keeps the previous allBanks and grid untouched.
        if (banks.isEmpty()) {
            return
        }
        // Null names sort as empty strings, so unnamed banks come first.
        var s = banks.sortedWith(compareBy(String.CASE_INSENSITIVE_ORDER) { it.name.orEmpty() })
        allBanks = s
        // Six cells in three columns give at most two rows.
        val featured = s.take(6)
        val grid = binding.gridFeaturedBanks as GridLayout
        grid.removeAllViews()
        grid.columnCount = 3
        // Converts 4dp to pixels, truncating: at density 2.75 this is 11.0, giving 11 px.
        val dp4 = (4.0f * resources.displayMetrics.density).toInt()
        featured.forEachIndexed { i, bank ->
            val cell = LayoutInflater.from(this).inflate(R.layout.item_featured_bank, grid, false) as LinearLayout
            val logo = ViewBindingUtils.findChildViewById(cell, R.id.ivBankLogo) as ImageView?
            if (logo == null) {
                ErrorLog.fail("Missing required view with ID: " + cell.resources.getResourceName(R.id.ivBankLogo))
                // This returns from populateFeaturedBanks itself, so earlier cells stay in the
                // grid and showSearchResults is skipped.
                return
            }
            val label = ViewBindingUtils.findChildViewById(cell, R.id.tvBankName) as TextView?
            if (label == null) {
                ErrorLog.fail("Missing required view with ID: " + cell.resources.getResourceName(R.id.tvBankName))
                return
            }
            // Row is i / 3 and column is i % 3, so the fifth bank (i = 4) goes to row 1, column 1.
            // A weight of 1 with width 0 makes the three columns share the width equally.
            val params = GridLayout.LayoutParams(
                GridLayout.spec(i / 3, 1.0f),
                GridLayout.spec(i % 3, 1.0f)
            ).apply {
                width = 0
                height = ViewGroup.LayoutParams.WRAP_CONTENT
                setMargins(dp4, dp4, dp4, dp4)
            }
            cell.layoutParams = params
            // The tag is how selectBank later finds which bank a cell shows.
            cell.tag = bank
            label.text = bank.name
            if (!bank.logoUrl.isNullOrEmpty()) {
                Glide.with(this)
                    .asDrawable()
                    .load(bank.logoUrl)
                    .placeholder(R.drawable.ic_bank_placeholder)
                    .error(R.drawable.ic_bank_placeholder)
                    .into(logo)
            } else {
                logo.setImageResource(R.drawable.ic_bank_placeholder)
            }
            // Restores the highlight when the grid is rebuilt after a bank was already chosen,
            // using the same id-or-name rule as selectBank.
            val selBank = selectedBank
            cell.isSelected = selBank?.id == bank.id || (selBank != null && StringUtils2.equalsIgnoreCase(selBank.name, bank.name))
            cell.setOnClickListener(ClickHandler2(1, this@ActivityAccountAggregator, bank))
            grid.addView(cell)
        }
        // Banks beyond the first six go to the results list; with six or fewer banks the list is
        // empty and hidden.
        showSearchResults(s.drop(6))
    }

    companion object {
        const val DEFAULT_INDEX: Int = 0
    }

}
