package com.calletor.ui

import android.graphics.Color
import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.calletor.R
import com.calletor.databinding.ActivityBankListBinding
import com.calletor.models.BankDetails
import com.calletor.viewmodel.BankListViewModel
import com.alvatia.public_classes.BankAdapter
import com.alvatia.public_classes.BankListCallback
import com.alvatia.public_classes.ClickActionHandler
import com.alvatia.public_classes.BankRepository
import com.alvatia.public_classes.LoadingDialog
import com.alvatia.public_classes.PreferenceStore
import dagger.hilt.android.AndroidEntryPoint
import androidx.lifecycle.Observer
import android.util.Log

/**
 * Bank picker screen: lists the BankRepository banks in a two-column grid, enables the confirm
 * button only while a bank is selected, and routes onward from the state the view model reports.
 */
@AndroidEntryPoint
class ActivityBankList : Hilt_ActivityBankList() {

    lateinit var binding: ActivityBankListBinding
    lateinit var loadingDialog: LoadingDialog
    val viewModel: BankListViewModel by viewModels()
    /**
     * Read once, when the activity is constructed. onResume reads BankRepository.bankList again
     * and rebuilds the adapter from that list.
     */
    val banks: List<BankDetails>? = BankRepository.bankList
    var adapter: BankAdapter? = null
    var authToken : String ?= null
    /**
     * Delay in milliseconds before a fallback failure screen opens. 3000 means three seconds after
     * the loader hides.
     */
    var timeoutMillis: Long = 3000L

    override fun onAppVisible() {
    }

    /**
     * Both branches must set the background and the text colour. setBackgroundColor replaces the
     * drawable, so the enabled branch has to put bg_black_button back every time.
     */
    fun updateButtonState(enabled: Boolean) {
        binding.confirmAndVerifyBank.isEnabled = enabled
        if (enabled) {
            binding.confirmAndVerifyBank.setBackgroundResource(R.drawable.bg_black_button)
            binding.confirmAndVerifyBank.setTextColor(Color.WHITE)
        } else {
            binding.confirmAndVerifyBank.setBackgroundColor(Color.parseColor("#E5E7EB"))
            binding.confirmAndVerifyBank.setTextColor(Color.parseColor("#9CA3AF"))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = true
        binding = ActivityBankListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Pad the root view by the system bar insets
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            // The insets are returned unconsumed so child views can still read them.
            insets
        }

        loadingDialog = LoadingDialog(this)

        //G e t   t h e   X - C C - A U T H   t o k e n
        authToken = PreferenceStore(this).getString("xcc-auth")

        PreferenceStore(this).getString("google_advertising_id")

        // The state stream takes its polling delay from each state, the error report keeps the
        // last one, and the penny-drop result arrives once as an Event; ModuleHandler routes all
        // three through ActivityBridge.
        viewModel.getStateResponse.observe(this, Observer<Any?>(BankListCallback(this, 3)::invoke))
        viewModel.updateErrorMessageResponse.observe(this, Observer<Any?>(BankListCallback(this, 2)::invoke))
        viewModel.initiatePannydropResponse.observe(this, Observer<Any?>(BankListCallback(this, 4)::invoke))

        // u p d a t e   h e a d e r   t e x t  
        banks?.let {
            // With 12 banks the label reads "All Banks (12)". A null list falls to the run branch
            // and shows 0.
            binding.tvAllBanksLabel.text = "All Banks (${it.size})"
        } ?: run {
            binding.tvAllBanksLabel.text = "All Banks (0)"
        }

        // Show the banks in a two-column grid
        binding.recyclerView.layoutManager = GridLayoutManager(this, 2)

        // With no bank list the adapter stays null, the grid stays empty and the confirm button
        // starts disabled.
        banks?.let {
            // The callback receives the selected bank or null. The button is enabled exactly
            // when that value is non-null.
            adapter = BankAdapter(it, BankListCallback(this, 0))
        }

        binding.recyclerView.adapter = adapter

        updateButtonState(adapter?.getSelectedBank() != null)

        // Nothing is sent until a bank is selected. The selected account goes to the penny drop
        // as USE_EXISTING, whose result arrives through initiatePannydropResponse.
        binding.confirmAndVerifyBank.setOnClickListener(ClickActionHandler(1, this))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Hides any loader still showing when the activity goes away.
        loadingDialog.hideLoader()
    }

    /**
     * This runs after onCreate and on every return to the screen, so the grid follows the current
     * repository list. A null list keeps the previous adapter while the label shows 0.
     */
    override fun onResume() {
        super.onResume()
        // Update the banks data from repository in case it was modified
        val updatedBanks = BankRepository.bankList
        val count = updatedBanks?.size ?: 0
        binding.tvAllBanksLabel.text = "All Banks ($count)"

        // Reinitialize adapter if needed
        updatedBanks?.let { banksList ->
            adapter = BankAdapter(banksList, BankListCallback(this, 1))
            binding.recyclerView.adapter = adapter
            // The adapter is new, so the button state is recomputed from its selection.
            updateButtonState(adapter?.getSelectedBank() != null)
        }
    }
}
