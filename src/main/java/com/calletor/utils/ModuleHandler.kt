/*
 * Turns the results of customer-state requests into navigation through a multi-screen loan
 * journey. handleFragmentState and handleActivityState take each ApiResult and act on it by type.
 * On loading they show the loading dialog, and on error they toast the message. On success they
 * pass the response to handleCustomerState. That method reads the workflow status, the customer
 * state and the module name, then starts the screen for that step, puts a fragment into a
 * LoanStepsActivity, shows a dialog, or launches PollingBlock on a lifecycle scope. Screens and
 * fragments are held only through WeakReference and are checked again for destruction or
 * detachment before use.
 */
package com.calletor.utils

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.calletor.R
import com.calletor.models.BankAccountsResponse
import com.calletor.ui.BankAccountsActivity
import com.calletor.models.CustomerStateResponse
import com.calletor.ui.AaWebViewActivity
import com.calletor.ui.ActivityAccountAggregator
import com.calletor.ui.ActivityAccountDisbursal
import com.calletor.ui.ActivityAccountVerified
import com.calletor.ui.ActivityBankAccountDetails
import com.calletor.ui.ActivityBankList
import com.calletor.ui.ActivityCKYC
import com.calletor.ui.ActivityFinalDisbursal
import com.calletor.ui.ActivityLoanRejection
import com.calletor.ui.ActivityLoanSelecter
import com.calletor.ui.ActivityMarkForClosure
import com.calletor.ui.ActivityRepayment
import com.calletor.ui.ActivityTechnicalIssue
import com.calletor.ui.ActivityVideoKyc
import com.calletor.ui.ActivityVkycStatus
import com.calletor.ui.ActivityWelcome
import com.calletor.ui.LoanAggrementActivity
import com.calletor.ui.LoanStepsActivity
import com.calletor.ui.PermissionActivity
import com.google.gson.Gson
import com.alvatia.public_classes.AadharOtpFragment
import com.alvatia.public_classes.AadhaarFragment
import com.alvatia.public_classes.ApiResult
import com.alvatia.public_classes.BankRepository
import com.alvatia.public_classes.BundleFactory
import com.alvatia.public_classes.ConfirmAadhaarFragment
import com.alvatia.public_classes.DialogCallback2
import com.alvatia.public_classes.DigilockerFragment
import com.alvatia.public_classes.ErrorState
import com.alvatia.public_classes.ImageCallback
import com.alvatia.public_classes.LoadingDialog
import com.alvatia.public_classes.LoadingScreenFragment
import com.alvatia.public_classes.LoadingState
import com.alvatia.public_classes.OtpErrorDialogFragment
import com.alvatia.public_classes.PanVerificationFragment
import com.alvatia.public_classes.PersonalDetailsFragment
import com.alvatia.public_classes.PollingBlock
import com.alvatia.public_classes.PreferenceStore
import com.alvatia.public_classes.SelfieFragment
import com.alvatia.public_classes.SuccessDialogFragment
import com.alvatia.public_classes.SuccessState
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference

/**
 * Stateless singleton. Everything a call needs comes in through its parameters, so calls from
 * different screens share nothing except what PreferenceStore and BankRepository.bankList hold.
 */
object ModuleHandler {

    /**
     * Routes one result for a screen hosted in a fragment. The fragment and its activity are
     * wrapped in weak references, and a new LifecycleAwareCallback is built around imageCallback
     * and the fragment's lifecycle on every call. That callback receives onResume on loading,
     * onStop on success and onPause on error. pollDelayMillis is passed unchanged to
     * handleCustomerState, which uses it only when the customer state is PROCESSING.
     */
    fun handleFragmentState(
        state: ApiResult<*>,
        desiredState: String?,
        loadingDialog: LoadingDialog?,
        fragment: Fragment,
        imageCallback: ImageCallback,
        pollDelayMillis: Long
    ) {
        // The weak reference is read again in the success and error branches instead of using the
        // fragment parameter directly, so both branches go through the same attachment checks.
        val fragRef = WeakReference(fragment)
        val callback = LifecycleAwareCallback(imageCallback, fragment.lifecycle)

        when (state) {
            is LoadingState<*> -> {
                callback.onResume()
                loadingDialog?.show()
            }

            is SuccessState<*> -> {
                callback.onStop()

                val fragSafe = fragRef.get()
                // A fragment that has been detached (isAdded false) or collected ends the call
                // here. No navigation runs for a screen the user has already left.
                if (fragSafe == null || !fragSafe.isAdded) return
                val activity = fragSafe.activity
                // The success path needs a live host activity to start intents and show dialogs. A
                // destroyed one stops routing before handleCustomerState is reached.
                if (activity == null || activity.isDestroyed) return

                val activityRef = WeakReference(activity)

                // fragRef is passed on so that handleCustomerState can choose fragment
                // transactions over new activities, and can poll on the fragment's own
                // lifecycleScope.
                handleCustomerState(
                    state,
                    desiredState,
                    loadingDialog,
                    activityRef,
                    fragRef,
                    callback,
                    pollDelayMillis
                )
            }

            is ErrorState -> {
                // The loading dialog is dismissed on error, but the toast appears only when the
                // fragment is still added and has a context. A detached fragment loses the message
                // without any other effect.
                callback.onPause()
                loadingDialog?.dismiss()

                val safeFrag = fragRef.get()
                val context = safeFrag?.context
                if (context != null && safeFrag?.isAdded == true)  {
                    Toast.makeText(context, state.message, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * Activity-hosted counterpart of handleFragmentState. It follows the same three branches, but
     * the callback follows the activity's lifecycle. handleCustomerState receives a null fragment
     * reference, so fragment-based steps always go through openLoanStep.
     */
    fun handleActivityState(
        state: ApiResult<*>,
        desiredState: String?,
        loadingDialog: LoadingDialog?,
        activity: FragmentActivity,
        imageCallback: ImageCallback,
        pollDelayMillis: Long
    ) {
        val activityRef = WeakReference(activity)
        val callback = LifecycleAwareCallback(imageCallback, activity.lifecycle)

        when (state) {
            is LoadingState<*> -> {
                callback.onResume()
                loadingDialog?.show()
            }

            is SuccessState<*> -> {
                callback.onStop()

                val safeActivity = activityRef.get()
                // Only destruction is checked here. An activity that is merely finishing still
                // reaches handleCustomerState, where the callback's isValid check can stop it.
                if (safeActivity == null || safeActivity.isDestroyed) return

                handleCustomerState(
                    state,
                    desiredState,
                    loadingDialog,
                    activityRef,
                    null,
                    callback,
                    pollDelayMillis
                )
            }

            is ErrorState -> {
                loadingDialog?.dismiss()
                callback.onPause()

                val safeActivity = activityRef.get()
                // The toast uses the activity as its context and is skipped once the activity is
                // destroyed.
                if (safeActivity != null && !safeActivity.isDestroyed) {
                    Toast.makeText(safeActivity, state.message, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * A state read on a screen that a partner's page came back to (WebViewActivity,
     * VideokycStatusActivity). It is routed as handleActivityState routes it, but once: opening
     * the next screen closes this one, and a result that reaches a closing screen opens nothing.
     * A PROCESSING state is polled by the screen's own request, not here.
     */
    fun setScreenState(state: Any?, activity: FragmentActivity, authToken: String?) {
        // Adapter that ties validity to this activity. It reports itself invalid once the activity
        // is finishing or destroyed, ignores progress and error events, and finishes the activity
        // when onStart is called.
        val screen = object : ImageCallback {
            override fun isValid() = !activity.isFinishing && !activity.isDestroyed
            override fun onUpdate(binariesExtractionStatus: String, s: String) {}
            override fun onError(e: String) {}
            override fun onStart() = activity.finish()
        }
        // Throws ClassCastException if state is not an ApiResult. No loading dialog is passed, so
        // nothing is shown or dismissed. The authToken fills the desiredState slot, and the poll
        // delay is fixed at 3000 ms.
        handleActivityState(state as ApiResult<*>, authToken, null, activity, screen, 3000L)
    }

    /**
     * The answer to a module-error report (updateErrorMessage): the report only records the error
     * after its dialog, so nothing is opened; a report that failed is logged.
     */
    fun handleActivityMessage(result: Any?) {
        // Loading and success results are ignored; only an ErrorState produces a warning under the
        // ModuleHandler tag.
        if (result is ErrorState) Log.w("ModuleHandler", "Module error report failed: ${result.message}")
    }

    /**
     * Core router for a successful customer-state response. It acts only when the workflow status
     * is ALLOWED or ATTR_SERVER_INTERRUPTED; any other status, including null, ends the call with
     * no action. Under ALLOWED, the customer state picks the branch: PROCESSING,
     * WAITING_FOR_INPUT, WAITING_FOR_ERROR_RECOVERY or TERMINATED. Each branch that starts a new
     * activity then calls callback?.onStart(). Branches that only add a fragment or show a dialog
     * do not call it.
     */
    fun handleCustomerState(
        state: SuccessState<*>,
        desiredState: String?,
        loadingDialog: LoadingDialog?,
        activityRef: WeakReference<FragmentActivity>,
        fragRef: WeakReference<Fragment>?,
        callback: LifecycleAwareCallback?,
        pollDelayMillis: Long
    ) {
        val activity = activityRef.get()
        // Both references are checked again because this method is also public and may be called
        // with references that have since gone stale.
        if (activity == null || activity.isDestroyed) return

        val fragment = fragRef?.get()
        // A null fragment means the activity-hosted path. A fragment that is present but detached
        // stops routing completely.
        if (fragment != null && !fragment.isAdded) return

        // state.value must be a CustomerStateResponse, or this cast throws. A missing response or
        // data leaves every field below null.
        val data = (state.value as CustomerStateResponse).response?.data
        // A missing module name becomes "Unknown". Under WAITING_FOR_INPUT it matches no step, so
        // it ends in the unhandled-step toast.
        val step = data?.module?.name ?: "Unknown"
        val customerState = data?.state
        val atrWorkflowModuleStatus=data?.atrWorkflowModuleStatus
        val customerJourneyType=data?.customerJourneyType

        val eligibleForReapply=data?.isEligibleToReapply

           // The loading dialog stays up only while the server is still working. Under ALLOWED
           // with PROCESSING, polling is about to start and the dialog is kept. ALLOWED with
           // WAITING_FOR_INPUT dismisses it, and so does any state under ATTR_SERVER_INTERRUPTED.
           if( atrWorkflowModuleStatus == "ATTR_SERVER_INTERRUPTED" || (atrWorkflowModuleStatus=="ALLOWED" && data?.state!="PROCESSING")) {
            loadingDialog?.dismiss()
        }

        // This check comes after the dismiss. An invalid callback still clears the loading dialog
        // but blocks all navigation, saving and polling.
        if (callback != null && !callback.isValid()) return

        if(atrWorkflowModuleStatus=="ALLOWED")
        {

            // Save the customer journey type
            val journeyTypeToSave=customerJourneyType ?: "DEFAULT"
            // The journey type is stored on every ALLOWED response, before any branch, and a null
            // type is saved as "DEFAULT". The create-customer step reuses the same value.
            PreferenceStore(
                activity,
                16
            ).putString("customerJourneyType",journeyTypeToSave)
            // An expired workflow is caught before the state switch. Otherwise this TERMINATED
            // response would fall into the TERMINATED branch and open the rejection or reapply
            // screens.
            if(customerState=="TERMINATED" && step=="WORK_FLOW_EXPIRED")
            {
                loadingDialog?.dismiss()
                // A dialog is shown only while the activity is at least STARTED. The return that
                // follows runs either way, so an expired journey seen in the background produces
                // nothing.
                if (activity.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {

                    // The same action type is used for a closed loan below, with 0 here and 1
                    // there.
                    val action = CallbackMessageAction(callback, desiredState, 0)
                    val dialog = SuccessDialogFragment().apply {
                        arguments = BundleFactory.create(
                            1,
                            "attemptsLeft",
                            "message", "Your journey is expired, you can initiate a new journey"
                        ).apply {
                            putString("messageTitle", "Journey Expired")

                            putInt("currentAttempt", 1)
                        }
                        this.action = action
                    }
                    dialog.show(
                        activity.supportFragmentManager,
                        "OtpSuccessDialog"
                    )

                }

                return
            }

                // The outer status is ALLOWED here. A customer state outside these four values
                // matches no branch and does nothing.
                when (customerState) {
                    "PROCESSING" -> {
                        val owner=activity
                        if (owner == null) return
                        val fragment=fragRef?.get()
                        // Polling runs on the fragment's lifecycleScope when a fragment is
                        // present, otherwise on the activity's. Either way the coroutine is
                        // cancelled when its owner is destroyed.
                        val actionOwner = if(fragment!=null) fragment else owner


                        // PollingBlock gets its own weak reference to the owner and wraps the
                        // callback in CallbackMessageCoroutine. The loading dialog was
                        // deliberately left showing above.
                        actionOwner.lifecycleScope.launch(
                            block = PollingBlock(
                                pollDelayMillis = pollDelayMillis,
                                activityRef = WeakReference(actionOwner),
                                desiredState = desiredState,
                                callback = CallbackMessageCoroutine(callback, null)
                            )
                        )
                    }

                    "WAITING_FOR_INPUT" -> {
                        // The activity is read from the weak reference again for this branch, and
                        // a destroyed one stops routing.
                        val activity = activityRef.get() ?: return
                        if (activity.isDestroyed) return
                        val fragment = fragRef?.get()

                        // Each step opens its target only when the current screen is not already
                        // that target. If the same state is read again on the target screen, it
                        // does not start a second copy. Fragment steps with no fragment go through
                        // openLoanStep. With a fragment, they add to or replace content inside the
                        // current LoanStepsActivity.
                        when (step) {
                            "vkyc-waiting-gratification" -> {
                                // Opens the video-KYC status screen. On that screen, repeated
                                // results for this step are ignored.
                                if (activity !is ActivityVkycStatus) {
                                    activity.startActivity(
                                        Intent(activity, ActivityVkycStatus::class.java)
                                    )
                                    callback?.onStart()
                                }
                            }

                            "documents-upload" -> {
                                // The module data is serialised with Gson, and the string travels
                                // as the "data" extra to whichever screen is opened.
                                val jsonData = Gson().toJson(data?.module?.data)
                                // Coming from the bank-details form, the verification screen also
                                // receives the bank name, account number and IFSC that the user
                                // typed. Each is trimmed of surrounding whitespace.
                                if (activity is ActivityBankAccountDetails) {
                                    val intent =
                                        Intent(activity, ActivityAccountVerified::class.java)
                                    if (jsonData != null) {
                                        intent.putExtra("data", jsonData)
                                        intent.putExtra("bank_name", activity.binding.etAccountHolderBank.text.toString().trim())
                                        intent.putExtra(
                                            "account_number",
                                            activity.binding.etAccountNumber.text.toString().trim()
                                        )
                                        intent.putExtra("ifsc", activity.binding.etIfsc.text.toString().trim())
                                    }
                                    activity.startActivity(intent)
                                    callback?.onStart()
                                } else{
                                    // From any other screen the agreement screen is opened with
                                    // the module data. On the agreement screen itself, nothing
                                    // happens.
                                    if (activity !is LoanAggrementActivity) {

                                        val intent =
                                            Intent(activity, LoanAggrementActivity::class.java)
                                        intent.putExtra("data", jsonData)
                                        activity.startActivity(intent)
                                        callback?.onStart()
                                    }
                                }
                            }

                            "capture-bank-details" -> {
                                // The bank accounts that the server already knows decide the
                                // route. An empty or missing list means the user must enter
                                // details by hand, and a non-empty list is offered for selection.
                                val jsonData = data?.module?.data?.bankAccounts

                                if (jsonData.isNullOrEmpty() && activity !is ActivityBankAccountDetails) {
                                    val intent =
                                        Intent(activity, ActivityBankAccountDetails::class.java)
                                    // The details form opened from here hides its back button.
                                    intent.putExtra("show_back_button", false)
                                    activity.startActivity(intent)
                                    callback?.onStart()
                                    // The return keeps the list check below from running after the
                                    // form has been opened.
                                    return
                                }
                                if (!jsonData.isNullOrEmpty() && activity !is ActivityBankList) {
                                    // The list is passed through the shared
                                    // BankRepository.bankList field, not through the intent.
                                    BankRepository.bankList = jsonData
                                    activity.startActivity(
                                        Intent(
                                            activity,
                                            ActivityBankList::class.java
                                        )
                                    )
                                    callback?.onStart()
                                }
                            }

                            "confirm-pan" -> {

                                // The PAN module data goes to the next screen as a JSON string.
                                val jsonData = Gson().toJson(data?.module?.data)

                                if (fragment == null) {
                                    openLoanStep(activity, "confirm-pan", jsonData)
                                    callback?.onStart()
                                    return
                                }
                                // The current fragment is skipped when it is itself a
                                // LoadingScreenFragment, so a poll result arriving inside that
                                // sheet does not stack another sheet on top.
                                if (fragment.isAdded && fragment !is LoadingScreenFragment) {

                                    val bundle = Bundle()
                                    bundle.putString("kyc_data", jsonData)
                                    bundle.putString("redirect_from_fragment", "fragment")

                                    // The fragment tag acts as a guard: if a sheet tagged
                                    // PanDetailFragment is already in the parent manager, no
                                    // second one is shown.
                                    if (fragment.parentFragmentManager.findFragmentByTag("PanDetailFragment") == null) {
                                        val EmiBottomSheetDialogFragment = LoadingScreenFragment()
                                        EmiBottomSheetDialogFragment.arguments = bundle
                                        EmiBottomSheetDialogFragment.let {
                                            it.show(
                                                fragment.parentFragmentManager,
                                                "PanDetailFragment"
                                            )
                                        }
                                    }

                                }

                            }

                            "loan-offer-display" -> {
                                // The loan offer screen receives the module data as JSON, and the
                                // call does nothing when that screen is already open.
                                if (activity !is ActivityLoanSelecter) {
                                    val intent = Intent(
                                        activity,
                                        ActivityLoanSelecter::class.java
                                    )
                                    val json = Gson().toJson(data?.module?.data)
                                    if (json != null) {
                                        intent.putExtra("data", json)
                                    }
                                    activity.startActivity(intent)
                                    callback?.onStart()
                                }
                            }

                            "external-bre0" -> {

                                // On the permission screen this step does not navigate; instead it
                                // triggers sendLocationUpdate there. From any other screen, the
                                // permission screen is opened.
                                if (activity is PermissionActivity) {
                                    activity.sendLocationUpdate()

                                } else {
                                    activity.startActivity(
                                        Intent(
                                            activity,
                                            PermissionActivity::class.java
                                        )
                                    )
                                    callback?.onStart()
                                }


                            }

                            "vkyc-redirect" -> {
                                // The redirect URL may be null. It is still put in the intent as
                                // the vkyc_url extra.
                                val url = data?.module?.data?.redirectUrl
                                if (activity !is ActivityVideoKyc) {
                                    val intent = Intent(activity, ActivityVideoKyc::class.java)
                                    intent.putExtra("vkyc_url", url)
                                    activity.startActivity(intent)
                                    callback?.onStart()
                                }
                            }


                            "fetch-pan" -> {
                                // From the permission screen, LoanStepsActivity is opened directly
                                // with the fetch-pan redirection and no data extra, and the
                                // fragment path below is skipped.
                                if (activity is PermissionActivity) {
                                    val intent =
                                        Intent(activity, LoanStepsActivity::class.java)
                                    intent.putExtra("redirection", "fetch-pan")
                                    activity.startActivity(intent)
                                    callback?.onStart()
                                    return
                                }
                                if (fragment == null) {
                                    // Without a fragment, the literal "invalid" is sent as the
                                    // data extra for this step.
                                    openLoanStep(activity, "fetch-pan", "invalid")
                                    callback?.onStart()
                                    return
                                }
                                // The PAN fragment is added on top of the current one in
                                // R.id.fragmentContainer and pushed onto the back stack, so Back
                                // returns to the previous fragment.
                                if (fragment.isAdded && fragment !is PanVerificationFragment) {
                                    val panFragment = PanVerificationFragment()
                                    val transaction =
                                        fragment.parentFragmentManager.beginTransaction()
                                    transaction.add(R.id.fragmentContainer, panFragment)
                                    transaction.addToBackStack(null)
                                    transaction.commit()
                                }
                            }

                            "aa-redirect-url" -> {
                                // The account-aggregator URL from the module is handed to the web
                                // view screen as the aa_url extra. A null URL is not filtered out
                                // first.
                                val url = data?.module?.data?.aaUrl
                                if (activity !is AaWebViewActivity) {
                                    val intent = Intent(activity, AaWebViewActivity::class.java)
                                    intent.putExtra("aa_url", url)
                                    activity.startActivity(intent)
                                    callback?.onStart()
                                }
                            }

                            "aa-institution-id" -> {
                                // The aggregator screen receives the full module data as JSON, and
                                // the call does nothing when that screen is already showing.
                                if (activity !is ActivityAccountAggregator) {
                                    val intent =
                                        Intent(activity, ActivityAccountAggregator::class.java)
                                    val json = Gson().toJson(data?.module?.data)
                                    if (json != null) {
                                        intent.putExtra("data", json)
                                    }
                                    activity.startActivity(intent)
                                    callback?.onStart()
                                }
                            }

                            "init-okyc" -> {
                                // Only the captcha image string is forwarded. It becomes the data
                                // extra, or the argument to showFragment.
                                val data = data?.module?.data?.captcha?.image

                                if (fragment == null) {
                                    openLoanStep(activity, "init-okyc", data)
                                    callback?.onStart()
                                    return
                                }
                                // The cast to LoanStepsActivity with as? makes this call a no-op
                                // when the fragment is hosted by any other activity.
                                if (fragment.isAdded && fragment !is AadhaarFragment) {
                                    val data = data
                                    (activity as? LoanStepsActivity)
                                        ?.showFragment(2, data, "init-okyc")
                                }
                            }

                            "selfie" -> {
                                // The photo string from the module goes to the selfie step. It may
                                // be null, in which case openLoanStep sends no data extra.
                                val data = data?.module?.data?.photo
                                if (fragment == null) {
                                    openLoanStep(activity, "selfie", data)
                                    callback?.onStart()
                                    return
                                }
                                // A SelfieFragment already on screen is left as it is. Otherwise
                                // LoanStepsActivity shows its selfie page with the photo.
                                if (fragment.isAdded && fragment !is SelfieFragment) {
                                    val data = data
                                    (activity as? LoanStepsActivity)?.let {
                                        it.showFragment(3, data)
                                    }
                                }
                            }

                            "digilocker-redirect" -> {
                                // The DigiLocker redirect URL is forwarded as the step's data.
                                val data = data?.module?.data?.redirectUrl
                                if (fragment == null) {
                                    openLoanStep(
                                        activity,
                                        "digilocker-redirect",
                                        data
                                    )
                                    callback?.onStart()
                                    return
                                }
                                // The DigiLocker page is shown through the same showFragment call
                                // that init-okyc uses, and the step name tells them apart.
                                if (fragment.isAdded && fragment !is DigilockerFragment) {


                                    val data = data
                                    (activity as? LoanStepsActivity)?.showFragment(
                                        2,
                                        data,
                                        "digilocker-redirect"
                                    )
                                }
                            }

                            "authenticate-okyc" -> {
                                // No data is sent for OTP authentication, so openLoanStep puts no
                                // data extra on the intent.
                                if (fragment == null) {
                                    openLoanStep(activity, "authenticate-okyc", null)
                                    callback?.onStart()
                                    return
                                }
                                // The OTP fragment is pushed onto the back stack in the shared
                                // container, unless it is already the current fragment.
                                if (fragment.isAdded && fragment !is AadharOtpFragment) {
                                    val fragList = fragment.parentFragmentManager
                                    val transaction = fragList.beginTransaction()
                                    val mRegisterFragment = AadharOtpFragment()
                                    transaction.add(R.id.fragmentContainer, mRegisterFragment)
                                    transaction.addToBackStack(null)
                                    transaction.commit()
                                }
                            }

                            "aadhaar-details-display" -> {

                                // The Aadhaar details are serialised once and used by both paths:
                                // as the data extra, or as the fragment's kyc_data argument.
                                val json = Gson().toJson(data?.module?.data)

                                if (fragment == null) {
                                    openLoanStep(activity, "aadhaar-details-display", json)
                                    callback?.onStart()
                                    return
                                }

                                // The confirmation fragment is given its JSON through arguments
                                // before it is added. It goes on the back stack like the other
                                // pushed fragments.
                                if (fragment.isAdded && fragment !is ConfirmAadhaarFragment) {
                                    val fragmentManager = fragment.parentFragmentManager
                                    val transaction = fragmentManager.beginTransaction()
                                    val registerFragment = ConfirmAadhaarFragment()
                                    val args = Bundle()
                                    args.putString("kyc_data", json)
                                    registerFragment.arguments = args
                                    transaction.add(R.id.fragmentContainer, registerFragment)
                                    transaction.addToBackStack(null)
                                    transaction.commit()

                                }
                            }

                            "personal-details" -> {
                                if (fragment == null) {
                                    openLoanStep(activity, "personal-details", null)
                                    callback?.onStart()
                                    return
                                }

                                // Leaving the selfie step shows a success dialog first, and
                                // DialogCallback2 receives the activity. From any other fragment
                                // except PersonalDetailsFragment, LoanStepsActivity switches
                                // straight to the personal-details page.
                                if (fragment.isAdded) {
                                    if (fragment is SelfieFragment) {
                                        val message = activity.resources.getString(R.string.selfie)
                                        val messageTitle = activity.resources.getString(R.string.selfie_verified)
                                        val action = DialogCallback2( 9, activity)
                                        val dialog = SuccessDialogFragment().apply {
                                            arguments = BundleFactory.create(
                                                4,
                                                "attemptsLeft",
                                                "message", message
                                            ).apply {
                                                putString("messageTitle", messageTitle)

                                                putInt("currentAttempt", 1)
                                            }
                                            this.action = action
                                        }
                                        dialog.show(activity.supportFragmentManager, "OtpSuccessDialog")

                                    }
                                    else if (fragment !is PersonalDetailsFragment) {
                                        (activity as? LoanStepsActivity)?.let {
                                            it.showFragment(4)
                                        }
                                    }

                                }
                            }

                            "external-fund-transfer" -> {

                                // The final disbursal screen is opened with loan_status set to
                                // "process", unless it is already showing.
                                if (activity !is ActivityFinalDisbursal) {

                                    val intent = Intent(activity, ActivityFinalDisbursal::class.java)
                                    intent.putExtra("loan_status", "process")
                                    activity.startActivity(intent)
                                    callback?.onStart()
                                }
                            }
                            "external-ckyc-linkage" -> {
                                // Opens the CKYC linkage screen, with no extras.
                                if (activity !is ActivityCKYC) {
                                    activity.startActivity(Intent(activity, ActivityCKYC::class.java))
                                    callback?.onStart()
                                }
                            }

                            "create-customer" -> {
                                // The welcome screen receives the journey type saved above and the
                                // module's isLocationRequired flag. When the module data is
                                // missing, the flag extra is null.
                                if(activity !is ActivityWelcome)
                                {
                                    val intent=Intent(activity,ActivityWelcome::class.java).putExtra("customerJourneyType",journeyTypeToSave)
                                        .putExtra("isLocationRequired",data?.module?.data?.isLocationRequired)
                                    activity.startActivity(intent)
                                    callback?.onStart()
                                }
                            }

                            else -> {
                                // Any other step, including the "Unknown" fallback for a missing
                                // module name, shows its name in a toast and navigates nowhere.
                                Toast.makeText(
                                    activity,
                                    "Unhandled Step: $step",
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                    }


                    // Error recovery: show the module's error message in a dialog
                    "WAITING_FOR_ERROR_RECOVERY" -> {
                        val activity = activityRef.get()
                        // This branch also stops when the activity is finishing, since a dialog
                        // cannot usefully be attached to it.
                        if (activity == null || activity.isFinishing || activity.isDestroyed) return

                        val response = (state.value as CustomerStateResponse).response
                        // With no error message, or with the activity not STARTED, no dialog is
                        // shown and the branch ends silently.
                        val errorMessage = response?.data?.module?.error?.message


                        val title = activity.getString(R.string.oops_something_went_wrong)

                        errorMessage?.let { error ->
                            if (activity.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {

                                // The step name is passed on with the callback and desiredState,
                                // so the dialog's action can tell which module failed.
                                val action = CallbackEventAction(
                                    callback,
                                    desiredState,
                                    step
                                )

                                val dialog = OtpErrorDialogFragment().apply {
                                    arguments = BundleFactory.create(
                                        4,
                                        "attemptsLeft", "message",
                                        error
                                    ).apply {
                                        putString("messageTitle", title)
                                        putInt("currentAttempt", 1)
                                    }
                                    this.callback = action
                                }
                                dialog.show(activity.supportFragmentManager, "OtpErrorDialog")
                            }
                        }
                    }


                    "TERMINATED" -> {

                        // The server's top-level responseMessage is kept for the
                        // marked-for-closure screen. The CLOSED branch shadows it with a string
                        // resource.
                        val message =
                            (state.value as CustomerStateResponse).responseMessage
                        val activity = activityRef.get()
                        if (activity == null || activity.isDestroyed) return
                        // The sub-states are tried in a fixed order: CLOSED, then ACTIVE, then
                        // MARKED_FOR_CLOSURE, then reapply eligibility, then rejection. Each of
                        // the first three returns, so reapply is considered only when the step is
                        // none of them.
                        if(step=="CLOSED")
                        {
                            val message = activity.resources.getString(R.string.loan_closed_desc)
                            val messageTitle = activity.resources.getString(R.string.loan_closed)

                            val action = CallbackMessageAction(callback, desiredState,1)
                            val dialog = SuccessDialogFragment().apply {
                                arguments = BundleFactory.create(
                                    4,
                                    "attemptsLeft",
                                    "message", message
                                ).apply {
                                    putString("messageTitle", messageTitle)
                                    putInt("currentAttempt", 1)
                                }

                                this.action = action
                            }
                            // The closed-loan dialog is built before the lifecycle check but shown
                            // only while STARTED. The return then runs either way.
                            if (activity.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                                dialog.show(activity.supportFragmentManager, "OtpSuccessDialog")
                            }
                            return
                        }

                        if(step=="ACTIVE") {

                            // An active loan reached from the final disbursal screen goes on to
                            // the disbursal summary. From any other screen it goes to repayment,
                            // unless repayment is already open.
                            if(activity is ActivityFinalDisbursal)
                            {
                                val intent = Intent(activity, ActivityAccountDisbursal::class.java)
                                activity.startActivity(intent)
                                callback?.onStart()
                            }
                            else if (activity !is ActivityRepayment) {
                                val intent = Intent(activity, ActivityRepayment::class.java)
                                activity.startActivity(intent)
                                callback?.onStart()
                            }
                            return
                        }



                        if(step=="MARKED_FOR_CLOSURE")
                        {

                        // The marked-for-closure screen shows the server's responseMessage, which
                        // may be null.
                        if (activity !is ActivityMarkForClosure) {
                            val intent = Intent(activity, ActivityMarkForClosure::class.java)
                            intent.putExtra("mark_for_closure_message",message)
                            activity.startActivity(intent)
                            callback?.onStart()
                        }
                        return
                        }

                        // An eligible customer is sent back to the welcome screen with
                        // isEligibleToReapply set, which starts a new application.
                        if(eligibleForReapply==true && activity !is ActivityWelcome )
                        {
                            val intent=Intent(activity, ActivityWelcome::class.java).putExtra("isEligibleToReapply",true)
                            activity.startActivity(intent)
                            callback?.onStart()
                            return
                            }

                        // This is the fallback for every other terminated case: the rejection
                        // screen opens unless it is already showing.
                        if (activity !is ActivityLoanRejection) {
                            val intent = Intent(activity, ActivityLoanRejection::class.java)
                            activity.startActivity(intent)
                            callback?.onStart()
                        }
                    }
                }


        }
        else if(atrWorkflowModuleStatus=="ATTR_SERVER_INTERRUPTED")
        {
            // A server interruption opens the technical-issue screen without checking which screen
            // is current. The loading dialog was already dismissed at the top of this method.
            activity.startActivity(Intent(activity, ActivityTechnicalIssue::class.java))
            callback?.onStart()
        }

    }

    /**
     * Opens LoanStepsActivity at the given step, which is passed as the redirection extra. Extra
     * data is added only when it is non-null. This method does not call the callback; the branches
     * that use it call onStart themselves after it returns.
     */
    fun openLoanStep(
        activity: FragmentActivity,
        step: String,
        extra: String?
    ) {
        if (activity.isDestroyed) return
        val intent = Intent(activity, LoanStepsActivity::class.java)
        intent.putExtra("redirection", step)
        extra?.let { intent.putExtra("data", it) }
        activity.startActivity(intent)
    }

    /** Shows the customer's bank accounts on BankAccountsActivity; loading shows the dialog. */
    fun onBankAccountsResponse(result: Any?, activity: BankAccountsActivity) {
        when (result) {
            is LoadingState<*> -> activity.loadingDialog.showLoading()
            is SuccessState<*> -> {
                activity.loadingDialog.dismissLoading()
                // A null account list becomes an empty one. The adapter is then told that the
                // whole data set changed, so every row is redrawn.
                activity.adapter.items = (result.value as BankAccountsResponse).bankAccounts.orEmpty()
                activity.adapter.notifyDataSetChanged()
            }
            is ErrorState -> {
                activity.loadingDialog.dismissLoading()
                // After a failure the loading indicator is cleared and the message is toasted. The
                // list keeps the items it already had.
                Toast.makeText(activity, result.message, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
