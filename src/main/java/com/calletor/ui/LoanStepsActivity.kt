/*
 * Hosts a four-step loan verification flow in one fragment container under a header with four
 * progress bars and labels. onCreate binds the layout, reads a "redirection" extra from the
 * launching intent, shows the matching starting fragment and sets the progress bar to that step.
 * Later screen changes go through showFragment, which swaps the fragment and updates the progress
 * bar. currentStep, set by setBackButtonVisible, decides which back request the back arrow sends
 * through the view model. Four view model response streams all pass through requestWithLoader to
 * ModuleHandler, together with the stored auth token and a shared loading dialog.
 */
package com.calletor.ui

import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.Window
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.toColorInt
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import androidx.fragment.app.commit
import com.calletor.R
import com.calletor.models.KYCData
import com.calletor.utils.ModuleHandler
import com.calletor.viewmodel.LoanStepViewModel
import com.google.gson.Gson
import com.alvatia.public_classes.AadharOtpFragment
import com.alvatia.public_classes.AadhaarFragment
import com.alvatia.public_classes.ApiResult
import com.alvatia.public_classes.ErrorLog
import com.alvatia.public_classes.LoadingDialog
import com.alvatia.public_classes.LoanStepsBinding
import com.alvatia.public_classes.ConfirmAadhaarFragment
import com.alvatia.public_classes.DigilockerFragment
import com.alvatia.public_classes.PanVerificationFragment
import com.alvatia.public_classes.PersonalDetailsFragment
import com.alvatia.public_classes.SelfieFragment
import com.alvatia.public_classes.ScreenCallbacks
import androidx.core.view.ViewCompat as ViewCompatHelper
import com.alvatia.public_classes.EdgeToEdgeHelper
import com.alvatia.public_classes.DecorViewWrapper
import com.alvatia.public_classes.Api35InsetsController
import com.alvatia.public_classes.Api30InsetsController
import com.alvatia.public_classes.BaseInsetsController
import com.alvatia.public_classes.PreferenceStore
import com.alvatia.public_classes.ViewLookup as ViewBindingUtils
import com.alvatia.public_classes.AppGlobals
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class LoanStepsActivity : Hilt_LoanStepsActivity() {
    // Fields
    lateinit var binding: LoanStepsBinding
    /**
     * Copied from the intent's "redirection" extra in onCreate. It chooses the first fragment and
     * is put in every fragment's arguments, including those built later by showFragment.
     */
    var redirection: String? = null
    /**
     * Set only by setBackButtonVisible. onClickFragmentBack compares it with "pan" and "aadhaar"
     * to choose which back request to send.
     */
    var currentStep: String? = null
    val viewModel: LoanStepViewModel by viewModels()
    /**
     * Read once in onCreate from the "xcc-auth" preference. When it is null, the observers pass an
     * empty string as the tag.
     */
    var xccAuthToken: String? = null
    /**
     * Holds the four step bars in order, so index 0 is step 1. It is assigned in onCreate, so
     * updateProgress must not run before that assignment.
     */
    lateinit var progressBars: Array<ProgressBar>
    /**
     * Created in onCreate, shared by every requestWithLoader call and dismissed in onDestroy.
     */
    lateinit var loadingDialog: LoadingDialog
    /**
     * Passed unchanged to ModuleHandler.handleActivityState with every result.
     */
    var delayMillis: Long = 3000

    fun setTitleText(text: String) {
        binding.tvTitle.text = text
    }

    /**
     * Builds the fragment for step 2, 3 or 4 and replaces the container's content. Any other step
     * returns before the progress update is posted or anything is committed. For step 2, the
     * redirection parameter only picks the class: AadhaarFragment for "init-okyc",
     * DigilockerFragment otherwise. The arguments carry the activity's redirection field instead.
     * Example: showFragment(3, "abc") shows SelfieFragment with captcha_base64 "abc" and then
     * fills bars 1 to 3.
     */
    fun showFragment(step: Int, captchaBase64: String? = null, redirection: String? = null) {
        val fragment: Fragment =
            when (step) {
                2 ->
                    (if (redirection == "init-okyc") AadhaarFragment() else DigilockerFragment()).apply {
                        arguments =
                            Bundle().apply {
                                putString("captcha_base64", captchaBase64)
                                putString("redirection", this@LoanStepsActivity.redirection)
                            }
                    }

                3 ->
                    SelfieFragment().apply {
                        arguments =
                            Bundle().apply {
                                putString("captcha_base64", captchaBase64)
                                putString("redirection", this@LoanStepsActivity.redirection)
                            }
                    }

                // PersonalDetailsFragment receives only the redirection, with no captcha.
                4 ->
                    PersonalDetailsFragment().apply {
                        arguments = Bundle().apply { putString("redirection", this@LoanStepsActivity.redirection) }
                    }

                else -> return
            }
        // The progress update runs 300 ms later on the main thread, separately from the fragment
        // commit below, which the fragment manager also performs asynchronously.
        Handler(
            Looper.getMainLooper()
        ).postDelayed(
            { updateProgress(step) },
            300
        )
        // Replaced without addToBackStack, so the previous step's fragment is not kept for back
        // navigation.
        supportFragmentManager.commit {
            replace(R.id.fragmentContainer, fragment)
        }
    }

    /**
     * Only "pan" and "aadhaar" send a request; for any other currentStep, including null, the
     * click does nothing. The reply arrives through the matching response LiveData observed in
     * onCreate.
     */
    fun onClickFragmentBack(view: View) {
        if (currentStep == "pan") {
            viewModel.updateBackFromPan(xccAuthToken)
        }
        if (currentStep == "aadhaar") {
            viewModel.updateBackFromAadhaar(xccAuthToken)
        }
    }

    /**
     * Runs in a fixed order: window setup, layout binding, insets padding, token and dialog
     * creation, observers, progress bar array, starting fragment, then the back callback.
     * Everything after binding depends on binding being assigned.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EdgeToEdgeHelper.enable(this)
        val window: Window = getWindow()
        val decorViewWrapper = DecorViewWrapper(getWindow().decorView)
        val sdkInt = Build.VERSION.SDK_INT
        // The controller class is chosen by API level. Example: on API 33 the second condition
        // holds, so Api30InsetsController is used.
        val insetsController =
            if (sdkInt >= 35) {
                Api35InsetsController(window, decorViewWrapper)
            } else if (sdkInt >= 30) {
                Api30InsetsController(window, decorViewWrapper)
            } else {
                BaseInsetsController(window, decorViewWrapper)
            }
        insetsController.setAppearanceLightStatusBars(true)
        // Inflated without a parent, so root is the layout's top view. Later it is cast to
        // ConstraintLayout and passed to setContentView.
        val root = layoutInflater.inflate(R.layout.activity_loan_steps, null, false)
        // Bind the layout's views; yields the id of the first required view that is missing
        val missingViewId: Int? = run bind@{
            val fragmentContainer = ViewBindingUtils.findChildViewById(root, R.id.fragmentContainer) as FragmentContainerView?
                ?: return@bind R.id.fragmentContainer
            val ivBack = ViewBindingUtils.findChildViewById(root, R.id.ivBack) as ImageView?
                ?: return@bind R.id.ivBack
            // The root must be a ConstraintLayout or this cast throws. It is passed twice below,
            // so binding.main, which gets the insets listener, is the root itself.
            val rootLayout = root as ConstraintLayout
            // progressContainer and stepLayout are only checked for presence; they are not kept in
            // the binding.
            ViewBindingUtils.findChildViewById(root, R.id.progressContainer) as FrameLayout?
                ?: return@bind R.id.progressContainer
            val progressStep1 = ViewBindingUtils.findChildViewById(root, R.id.progressStep1) as ProgressBar?
                ?: return@bind R.id.progressStep1
            val progressStep2 = ViewBindingUtils.findChildViewById(root, R.id.progressStep2) as ProgressBar?
                ?: return@bind R.id.progressStep2
            val progressStep3 = ViewBindingUtils.findChildViewById(root, R.id.progressStep3) as ProgressBar?
                ?: return@bind R.id.progressStep3
            val progressStep4 = ViewBindingUtils.findChildViewById(root, R.id.progressStep4) as ProgressBar?
                ?: return@bind R.id.progressStep4
            ViewBindingUtils.findChildViewById(root, R.id.stepLayout) as LinearLayout?
                ?: return@bind R.id.stepLayout
            val topBar = ViewBindingUtils.findChildViewById(root, R.id.topBar) as LinearLayout?
                ?: return@bind R.id.topBar
            val tvProgress1 = ViewBindingUtils.findChildViewById(root, R.id.tvProgress1) as TextView?
                ?: return@bind R.id.tvProgress1
            val tvProgress2 = ViewBindingUtils.findChildViewById(root, R.id.tvProgress2) as TextView?
                ?: return@bind R.id.tvProgress2
            val tvProgress3 = ViewBindingUtils.findChildViewById(root, R.id.tvProgress3) as TextView?
                ?: return@bind R.id.tvProgress3
            val tvProgress4 = ViewBindingUtils.findChildViewById(root, R.id.tvProgress4) as TextView?
                ?: return@bind R.id.tvProgress4
            val tvTitle = ViewBindingUtils.findChildViewById(root, R.id.tvTitle) as TextView?
                ?: return@bind R.id.tvTitle
            // The arguments are positional, so their order must match LoanStepsBinding's
            // constructor.
            binding = LoanStepsBinding(
                rootLayout,
                fragmentContainer,
                ivBack,
                rootLayout,
                progressStep1,
                progressStep2,
                progressStep3,
                progressStep4,
                topBar,
                tvProgress1,
                tvProgress2,
                tvProgress3,
                tvProgress4,
                tvTitle
            )
            // Null signals that every view was found and binding has been assigned.
            null
        }
        // When a view is missing, onCreate returns before setContentView. binding, loadingDialog
        // and progressBars then stay unassigned, and no observers or fragments are set up.
        if (missingViewId != null) {
            ErrorLog.fail("Missing required view with ID: " + root.resources.getResourceName(missingViewId))
            return
        }
        setContentView(root)
        // Pads the root by the system bar insets so content sits inside the bars after
        // edge-to-edge is enabled. Returning the insets unchanged passes them on to child views.
        ViewCompatHelper.setOnApplyWindowInsetsListener(binding.main) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }
        xccAuthToken = PreferenceStore(this, 16).getString("xcc-auth")
        loadingDialog = LoadingDialog(this)
        // All four response streams share one handler. The token is read each time a result
        // arrives, so the tag reflects xccAuthToken at that moment.
        viewModel.updateErrorMessageResponse.observe(this) { resource ->
            requestWithLoader(
                resource,
                xccAuthToken ?: "",
                loadingDialog,
                viewModel
            )
        }
        viewModel.updateBackFromPanResponse.observe(this) { resource ->
            requestWithLoader(
                resource,
                xccAuthToken ?: "",
                loadingDialog,
                viewModel
            )
        }
        viewModel.updateBackFromAadhaarResponse.observe(this) { resource ->
            requestWithLoader(
                resource,
                xccAuthToken ?: "",
                loadingDialog,
                viewModel
            )
        }
        viewModel.getStateResponse.observe(this) { resource ->
            requestWithLoader(
                resource,
                xccAuthToken ?: "",
                loadingDialog,
                viewModel
            )
        }
        // The order here defines which bar each index in updateProgress refers to.
        progressBars = arrayOf(
            binding.progressStep1,
            binding.progressStep2,
            binding.progressStep3,
            binding.progressStep4
        )
        // Each known redirection value maps to one starting fragment and progress step. Any other
        // value, including a missing extra, opens PanVerificationFragment at step 1.
        redirection = intent.getStringExtra("redirection")
        if (redirection == "confirm-pan") {
            val data = intent.getStringExtra("data")
            if (data != null) {
                // The "data" extra is parsed into KYCData and then serialized again, so the
                // fragment receives Gson's JSON of the parsed object rather than the raw string.
                val kycData = Gson().fromJson(
                    data,
                    KYCData::class.java
                )
                // Skipped on recreation, because the fragment manager restores the fragment that
                // was already shown.
                if (savedInstanceState == null) {
                    val fragment: Fragment = PanVerificationFragment()
                    val args = Bundle()
                    args.putString(
                        "kyc_data",
                        Gson().toJson(kycData)
                    )
                    args.putString("redirection", redirection)
                    fragment.setArguments(args)
                    supportFragmentManager.commit {
                        replace(R.id.fragmentContainer, fragment)
                    }
                }
            } else {
                // Without data, the activity shows a toast and finishes.
                Toast.makeText(
                    this,
                    "Something went wrong!",
                    Toast.LENGTH_SHORT
                ).show()
                finish()
            }
            updateProgress(1)
        } else if (redirection == "aadhaar-details-display") {
            val data = intent.getStringExtra("data")
            if (data != null) {
                val kycData = Gson().fromJson(
                    data,
                    KYCData::class.java
                )
                if (savedInstanceState == null) {
                    val kycJson = Gson().toJson(kycData)
                    val args = Bundle()
                    args.putString(
                        "kyc_data",
                        kycJson
                    )
                    val fragment: Fragment = ConfirmAadhaarFragment()
                    fragment.arguments = args
                    supportFragmentManager.commit {
                        replace(R.id.fragmentContainer, fragment)
                        // This commit and the one in the fallback branch add to the back stack;
                        // the other branches do not.
                        addToBackStack(null)
                    }
                }
                updateProgress(2)
            } else {
                // The missing data is reported before the toast and finish.
                AppGlobals.reportToSentry(getString(R.string.null_data), getString(R.string.loan_steps_context))
                Toast.makeText(
                    this,
                    "Something went wrong!",
                    Toast.LENGTH_SHORT
                ).show()
                finish()
            }
        } else if (redirection == "digilocker-redirect") {
            val fragment: Fragment = DigilockerFragment()
            fragment.arguments = Bundle().apply {
                putString("redirection", redirection)
                putString("captcha_base64", intent.getStringExtra("data"))
            }
            supportFragmentManager.commit {
                replace(R.id.fragmentContainer, fragment)
            }
            updateProgress(2)
        } else if (redirection == "init-okyc") {
            val fragment: Fragment = AadhaarFragment()
            fragment.arguments = Bundle().apply {
                putString("redirection", redirection)
                putString("captcha_base64", intent.getStringExtra("data"))
            }
            supportFragmentManager.commit {
                replace(R.id.fragmentContainer, fragment)
            }
            updateProgress(2)
        } else if (redirection == "authenticate-okyc") {
            // AadharOtpFragment receives only the redirection.
            val fragment: Fragment = AadharOtpFragment()
            fragment.arguments = Bundle().apply {
                putString("redirection", redirection)
            }
            supportFragmentManager.commit {
                replace(R.id.fragmentContainer, fragment)
            }
            updateProgress(2)
        } else if (redirection == "selfie") {
            val fragment: Fragment = SelfieFragment()
            fragment.arguments = Bundle().apply {
                putString("redirection", redirection)
                putString("captcha_base64", intent.getStringExtra("data"))
            }
            supportFragmentManager.commit {
                replace(R.id.fragmentContainer, fragment)
            }
            updateProgress(3)
        } else if (redirection == "personal-details") {
            val fragment: Fragment = PersonalDetailsFragment()
            fragment.arguments = Bundle().apply {
                putString("redirection", redirection)
            }
            supportFragmentManager.commit {
                replace(R.id.fragmentContainer, fragment)
            }
            updateProgress(4)
        } else {
            if (savedInstanceState == null) {
                val fragment: Fragment = PanVerificationFragment()
                val args = Bundle()
                args.putString("kyc_data", "nothing")
                args.putString("redirection", redirection)
                fragment.setArguments(args)
                // The fragment ends up with these second arguments, in which a null redirection
                // has become an empty string.
                val safeRedirection = redirection ?: ""
                val args2 = Bundle()
                args2.putString("redirection", safeRedirection)
                fragment.setArguments(args2)
                supportFragmentManager.commit {
                    replace(R.id.fragmentContainer, fragment)
                    addToBackStack(null)
                }
            }
            updateProgress(1)
        }
        // Registered against this activity's lifecycle and enabled from the start, so every system
        // back press reaches this callback.
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // Back presses are consumed without navigating away
                }
            }
        )
    }

    /**
     * Dismisses the loading dialog shared by all requestWithLoader calls.
     */
    override fun onDestroy() {
        super.onDestroy()
        loadingDialog.dismissLoading()
    }

    /**
     * The result must be a non-null ApiResult, or the cast throws. The tag is the auth token
     * string; the dialog and model are forwarded to ModuleHandler unchanged.
     */
    fun requestWithLoader(
        result: Any?,
        tag: String,
        dialog: LoadingDialog,
        model: LoanStepViewModel
    ) {
        ModuleHandler.handleActivityState(
            result as ApiResult<*>,
            tag,
            dialog,
            this,
            ScreenCallbacks(model, this, 2),
            delayMillis
        )
    }

    /**
     * Records which step owns the back arrow as well as showing or hiding it. GONE removes the
     * arrow from the layout instead of leaving empty space.
     */
    fun setBackButtonVisible(step: String?, visible: Boolean) {
        currentStep = step
        binding.ivBack.setVisibility(if (visible) View.VISIBLE else View.GONE)
    }

    /**
     * Step n fills the first n bars to 100, colors the first n labels active and resets the rest.
     * Example: step 2 gives progress 100, 100, 0, 0 with labels 1 and 2 active. Steps outside 1 to
     * 4 change nothing.
     */
    fun updateProgress(step: Int) {
        val active = "#388E3C".toColorInt()
        val inactive = "#9E9E9E".toColorInt()
        when (step) {
            1 -> {
                progressBars[0].setProgress(100)
                progressBars[1].setProgress(0)
                progressBars[2].setProgress(0)
                progressBars[3].setProgress(0)
                binding.tvProgress1.setTextColor(active)
                binding.tvProgress2.setTextColor(inactive)
                binding.tvProgress3.setTextColor(inactive)
                binding.tvProgress4.setTextColor(inactive)
            }

            2 -> {
                progressBars[0].setProgress(100)
                progressBars[1].setProgress(100)
                progressBars[2].setProgress(0)
                progressBars[3].setProgress(0)
                binding.tvProgress1.setTextColor(active)
                binding.tvProgress2.setTextColor(active)
                binding.tvProgress3.setTextColor(inactive)
                binding.tvProgress4.setTextColor(inactive)
            }

            3 -> {
                progressBars[0].setProgress(100)
                progressBars[1].setProgress(100)
                progressBars[2].setProgress(100)
                progressBars[3].setProgress(0)
                binding.tvProgress1.setTextColor(active)
                binding.tvProgress2.setTextColor(active)
                binding.tvProgress3.setTextColor(active)
                binding.tvProgress4.setTextColor(inactive)
            }

            4 -> {
                progressBars[0].setProgress(100)
                progressBars[1].setProgress(100)
                progressBars[2].setProgress(100)
                progressBars[3].setProgress(100)
                binding.tvProgress1.setTextColor(active)
                binding.tvProgress2.setTextColor(active)
                binding.tvProgress3.setTextColor(active)
                binding.tvProgress4.setTextColor(active)
            }
        }
    }

    companion object {
        const val DEFAULT_STEP: Int = 0
    }
}
