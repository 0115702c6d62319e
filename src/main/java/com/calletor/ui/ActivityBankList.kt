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
    private var timeoutMillis: Long = 3000L

    override fun onAppVisible() {
    }

    /**
     * Both branches must set the background and the text colour. setBackgroundColor replaces the
     * drawable, so the enabled branch has to put bg_black_button back every time.
     */
    private fun updateButtonState(enabled: Boolean) {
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

        // Each known page code opens its own screen with the payload and keeps this one on the
        // back stack. Any other code backs out of this screen.
        viewModel.getStateResponse.observe(this, Observer {
            when (it) {
                is LiveDataResponse.Success -> {
                    loadingDialog.hideLoader()
                    when (it.isServe) {
                        PAGE_OW_LOAN -> {
                            openActivity<ActivityLoanAccount>(finishCurrent = false) {
                                putExtra("payload", it.getHandlingObject())
                            }
                        }

                        PAGE_OW_CKYC -> {
                            openActivity<ActivityCKYC>(finishCurrent = false) {
                                putExtra("payload", it.getHandlingObject())
                            }
                        }

                        PAGE_OW_LOAN_APPLY -> {
                            openActivity<ActivityLoanApply>(finishCurrent = false) {
                                putExtra("payload", it.getHandlingObject())
                            }
                        }

                        REVOKED -> {
                            openActivity<ActivityInPrincipleApproved>(finishCurrent = false) {
                                putExtra("payload", it.getHandlingObject())
                            }
                        }

                        else -> {
                            onBackPressedDispatcher.onBackPressed()
                        }
                    }
                }

                is LiveDataResponse.Loading -> {
                    loadingDialog.showLoader()
                }

                is LiveDataResponse.Failure -> {
                    loadingDialog.hideLoader()
                    Log.e("ActivityBankList", it.errorMessage)
                    openActivity<ActivityFailureScreen>(finishCurrent = false) {
                    }
                }
            }
        })

        viewModel.updateErrorMessageResponse.observe(this, Observer {
            when (it) {
                is LiveDataResponse.Success -> {
                    loadingDialog.hideLoader()
                    openActivity<ActivityFailureScreen>(finishCurrent = false) {
                        putExtra("payload", it.getHandlingObject())
                    }
                }

                is LiveDataResponse.Loading -> {
                    loadingDialog.showLoader()
                }

                is LiveDataResponse.Failure -> {
                    loadingDialog.hideLoader()
                    Log.e("ActivityBankList", it.errorMessage)
                    val errorContentResponse = ErrorContentResponse()
                    errorContentResponse.setStatus("exception")
                    errorContentResponse.setImage("link")
                    errorContentResponse.setTitle("No Consent given Error page")
                    errorContentResponse.setContent("Oops..we need your consent to proceed with the lead process")

                    // The failure screen opens timeoutMillis after the loader hides. It carries
                    // fixed consent-error content, since the failed request supplies none.
                    android.os.Handler().postDelayed({
                        openActivity<ActivityFailureScreen>(finishCurrent = false) {
                            putExtra("payload", errorContentResponse)
                        }
                    }, timeoutMillis)
                }
            }
        })

        viewModel.initiatePannydropResponse.observe(this, Observer {
            when (it) {
                is LiveDataResponse.Success -> {
                    loadingDialog.hideLoader()
                    openActivity<ActivityPanConsentPendingScreen>(finishCurrent = false) {
                        putExtra("payload", it.getHandlingObject())
                    }

                }
                is LiveDataResponse.Loading -> {
                    loadingDialog.showLoader()
                }
                is LiveDataResponse.Failure -> {
                    loadingDialog.hideLoader()
                    Log.e("ActivityBankList", it.errorMessage)
                    val errorContentResponse = ErrorContentResponse()
                    errorContentResponse.setStatus("exception")
                    errorContentResponse.setImage("link")
                    errorContentResponse.setTitle("HyperVerge Error page")
                    errorContentResponse.setContent("Oops..we encountered an error while Initiating the pannydrop. Please try again through the checkout process itself")

                    // This is the same delayed fallback, with fixed content about the penny-drop
                    // initiation failure.
                    android.os.Handler().postDelayed({
                        openActivity<ActivityFailureScreen>(finishCurrent = false) {
                            putExtra("payload", errorContentResponse)
                        }
                    }, timeoutMillis)
                }
            }
        })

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
            adapter = BankAdapter(it, {
                // The first callback receives the selected bank or null. The button is enabled
                // exactly when that value is non-null.
                updateButtonState(it != null)
            }, {
                // The second callback shows the bank-approved sheet. Confirming it calls
                // initiatePannydrop, whose result arrives through initiatePannydropResponse.
                BottomSheetHelper.BankApproved.showBottomSheet(this@ActivityBankList, "Scenario2") {
                    viewModel.initiatePannydrop(payload = it)
                }
            })
        }

        binding.recyclerView.adapter = adapter

        updateButtonState(adapter?.getSelectedBank() != null)

        binding.confirmAndVerifyBank.setOnClickListener {
            // Nothing happens until a bank is selected. authToken is passed as read from
            // PreferenceStore, and may be null.
            adapter?.getSelectedBank()?.let { selectedBank ->
                viewModel.updateBankResponse(
                    authToken = authToken, bankSelected = true, bankCode = selectedBank.code
                )
            }
        }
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
            adapter = BankAdapter(banksList, {
                updateButtonState(it != null)
            }, {
                BottomSheetHelper.BankApproved.showBottomSheet(this@ActivityBankList, "Scenario2") {
                    viewModel.initiatePannydrop(payload = it)
                }
            })
            binding.recyclerView.adapter = adapter
            // The adapter is new, so the button state is recomputed from its selection.
            updateButtonState(adapter?.getSelectedBank() != null)
        }
    }
}
