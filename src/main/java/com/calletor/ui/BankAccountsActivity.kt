/*
 * Shows the user's bank accounts. onCreate inflates the layout, reads the stored auth token,
 * attaches an empty BankAccountsAdapter to the RecyclerView and asks the view model for bank
 * details. The LiveData response goes to ModuleHandler.onBankAccountsResponse together with this
 * activity. Both the system back press and the on-screen back control simply finish this screen.
 */
package com.calletor.ui

import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.calletor.databinding.ItemBankAccountBinding
import com.calletor.utils.ModuleHandler
import com.calletor.viewmodel.BankAccountsViewModel
import com.alvatia.public_classes.BankAccountsAdapter
import com.alvatia.public_classes.LoadingDialog
import com.alvatia.public_classes.PreferenceStore
import androidx.core.view.ViewCompat
import androidx.activity.addCallback
import com.alvatia.public_classes.EdgeToEdgeHelper
import com.alvatia.public_classes.DecorViewWrapper
import com.alvatia.public_classes.BaseInsetsController
import com.alvatia.public_classes.Api30InsetsController
import com.alvatia.public_classes.Api35InsetsController
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class BankAccountsActivity : Hilt_BankAccountsActivity() {
    // ---- Views & Layout Elements ----
    lateinit var binding: ItemBankAccountBinding
    // ---- Services & API ----
     private var authToken: String? = null
    // ---- View Models & Utils ----
    lateinit var loadingDialog: LoadingDialog
    // ---- Data & Adapters ----
    lateinit var adapter: BankAccountsAdapter
    // ---- Dependency Injection & ViewModels ----
    private val viewModel: BankAccountsViewModel by viewModels()

    override fun onAppVisible() {}

    // ---- Lifecycle Methods ----
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EdgeToEdgeHelper.enable(this)
        setupStatusAndNavigationBar()
        binding = ItemBankAccountBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initializeClasses()
        applySyetmBarsInsets()
        setupBackPressedHandler()
    }
    private fun initializeClasses() {
        authToken = PreferenceStore(this, 16).getString("xcc-auth")
        loadingDialog = LoadingDialog(this)
        // Starting with an empty list gives the RecyclerView an adapter before any data arrives.
        adapter = BankAccountsAdapter(emptyList(), 0)
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
        
        // The request is sent before the observer is attached, and LiveData holds its latest value
        // and delivers it once the activity is started, so a response that arrives in between is
        // still seen.
        viewModel.getBankDetails(authToken)
        viewModel.getBankAccountsResponse.observe(this) {
            ModuleHandler.onBankAccountsResponse(it, this)
        }
    }
    private fun setupStatusAndNavigationBar() {
        val decorViewController = DecorViewWrapper(window.decorView)
        val sdkInt = Build.VERSION.SDK_INT
        // Uses the same SDK split as the welcome screen, but with light status bar icons.
        val insetsController = if (sdkInt >= 35) Api35InsetsController(window, decorViewController)
            else if (sdkInt >= 30) Api30InsetsController(window, decorViewController)
            else BaseInsetsController(window, decorViewController)
        // Light status bar icons
        insetsController.setAppearanceLightStatusBars(false)
    }
    private fun applySyetmBarsInsets() {
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // When the top inset is zero, a fixed top padding of 70 pixels is used instead, so the
            // content never sits flush against the top edge.
            v.setPadding(systemBars.left, if (systemBars.top > 0) systemBars.top else 70, systemBars.right, systemBars.bottom)
            insets
        }
    }
    private fun setupBackPressedHandler() {
        // Unlike the welcome screen, back closes only this activity and returns to the previous
        // screen.
        onBackPressedDispatcher.addCallback(this) { finish() }
    }
    fun onClickBack(view: View) {
        finish()
    }
}
