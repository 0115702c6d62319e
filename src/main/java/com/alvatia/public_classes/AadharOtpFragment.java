/*
 * Runs a six-field one-time-code entry screen inside a LoanStepsActivity host and relays the code
 * flow through AadharOTPViewModel. onCreateView builds the binding. onViewCreated then sets the
 * host's progress, title and back button, attaches an OtpDigitWatcher to each field, starts the
 * resend countdown, wires the resend and submit buttons and observes three view-model streams
 * through WorkflowResultHandler. The binding, the countdown and the Handler-posted StatePollTask
 * are shared state that onDestroyView tears down, so binding is usable only between onCreateView
 * and onDestroyView. The Hilt members supply the wrapped context, layout inflater and view-model
 * factory.
 */
package com.alvatia.public_classes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelLazy;
import androidx.lifecycle.ViewModelProvider;

import com.calletor.ui.LoanStepsActivity;
import com.calletor.viewmodel.AadharOTPViewModel;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

import java.util.Arrays;
import java.util.Iterator;

import dagger.hilt.internal.Preconditions;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Reflection;

public final class AadharOtpFragment extends Fragment implements GeneratedComponentManager<Object> {

    /**
     * Set in onCreateView and cleared in onDestroyView; any use outside that window reads null.
     */
    public FragmentAadhaarOtpValidationBinding binding;
    public String phoneNumber;
    /**
     * Holds the current resend countdown; startTimer cancels the previous one before storing a new
     * one, and onDestroyView cancels it.
     */
    public CountDownTimer countDownTimer;

    // Number of OTP digit fields
    public final int otpLength;
    /**
     * Resolved lazily on the first getViewModel call, so the fragment must be attached by then for
     * its store and factory to be readable.
     */
    public final ViewModelLazy<AadharOTPViewModel> viewModel;

    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that
     * constructs the fragment, and StatePollTask runs there.
     */
    public final Handler handler = new Handler();
    /**
     * Keeps the last task posted by startResendTimer so stopTimer can remove it from the handler
     * queue.
     */
    public StatePollTask resendRunnable;
    /**
     * Stops startResendTimer from posting a second polling task; only stopTimer clears it.
     */
    public boolean timerRunning = false;


    public AadharOtpFragment() {
        // The three suppliers defer reading the view-model store, factory and creation extras
        // until the lazy value is first requested.
        this.viewModel = new ViewModelLazy<AadharOTPViewModel>(Reflection.getOrCreateKotlinClass(AadharOTPViewModel.class), () -> getViewModelStore(), () -> getDefaultViewModelProviderFactory(), () -> getDefaultViewModelCreationExtras());
        this.otpLength = 6;
    }


    @Override // androidx.fragment.app.Fragment
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the default factory with Hilt's fragment factory; the viewModel lazy calls this
        // method, so view models it builds come from the Hilt factory.
        ViewModelProvider.Factory factory = DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
        return factory;
    }


    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        FragmentActivity activity = getActivity();
        // Reads the stored value under key xcc-auth; phoneNumber stays null when the fragment has
        // no activity at creation time.
        phoneNumber = activity != null ? new PreferenceStore(activity, 16).getString("xcc-auth") : null;
        FragmentActivity mobileActivity = getActivity();
        if (mobileActivity != null) {
            new PreferenceStore(mobileActivity, 16).getString("customer_mobile_number");
        }

        FragmentActivity advertisingActivity = getActivity();
        if (advertisingActivity != null) {
            new PreferenceStore(advertisingActivity, 16).getString("google_advertising_id");
        }
    }



    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int bindingMarker = FragmentAadhaarOtpValidationBinding.bindingMarker;
        // Inflates without attaching to the container, because the fragment manager attaches the
        // returned root itself.
        View root = inflater.inflate(com.calletor.R.layout.fragment_aadhaar_otp_validation, container, false);
        Object[] views = new Object[14];
        // Fills the 14-slot array with views found under root using the viewsWithIds table; the
        // constructor below takes slots 13, 4 to 9, 11, 2 and 12, so those indexes must match the
        // table and the argument order.
        SnackbarHost.mapBindings(root, views, FragmentAadhaarOtpValidationBinding.viewsWithIds, true);
        FragmentAadhaarOtpValidationBinding viewBinding = new FragmentAadhaarOtpValidationBinding(root, (Button) views[13], (EditText) views[4], (EditText) views[5], (EditText) views[6], (EditText) views[7], (EditText) views[8], (EditText) views[9], (TextView) views[11], (TextView) views[2], (TextView) views[12]);

        binding = viewBinding;
        return viewBinding.rootView;
    }


    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        LoanStepsActivity validationProgress;
        LoanStepsActivity backActivity;
        LoanStepsActivity titleActivity;
        super.onViewCreated(view, savedInstanceState);
        FragmentActivity progressHost = getActivity();
        if (progressHost instanceof LoanStepsActivity) {
            validationProgress = (LoanStepsActivity) progressHost;
        } else {
            validationProgress = null;
        }
        if (validationProgress != null) {
            // Reports step 2 to the host; this call and the title and back-button calls below are
            // skipped when the fragment sits in any other activity.
            validationProgress.updateProgress(2);
        }

        FragmentActivity titleHost = getActivity();
        if (titleHost instanceof LoanStepsActivity) {
            titleActivity = (LoanStepsActivity) titleHost;
        } else {
            titleActivity = null;
        }
        if (titleActivity != null) {
            String verifyOtpText = getResources().getString(com.calletor.R.string.verify_otp);
            titleActivity.setTitleText(verifyOtpText);
        }
        FragmentActivity backHost = getActivity();
        if (backHost instanceof LoanStepsActivity) {
            backActivity = (LoanStepsActivity) backHost;
        } else {
            backActivity = null;
        }
        if (backActivity != null) {
            backActivity.setBackButtonVisible("", true);
        }


        // Lists the six fields in display order; each field's position in this list is the index
        // handed to its watcher.
        EditText[] editTexts = {binding.otpDigit1, binding.otpDigit2, binding.otpDigit3, binding.otpDigit4, binding.otpDigit5, binding.otpDigit6};
        Iterable iterable = Arrays.asList(editTexts);
        Iterator iterator = iterable.iterator();
        int i = 0;
        if (iterator.hasNext()) {
            do {
                // Each field gets an OtpDigitWatcher built from its zero-based index (0 to 5),
                // kind 0, the whole field list and this fragment.
                Object item = iterator.next();
                int next = i + 1;
                // This overflow guard belongs to the indexed-loop pattern: i turns negative only
                // after int overflow, which six fields never reach.
                if (i < 0) {
                    CollectionsKt.throwIndexOverflow();
                    throw null;
                }
                ((EditText) item).addTextChangedListener(new OtpDigitWatcher(i, 0, iterable, this));
                i = next;
            } while (iterator.hasNext());
        }


        // startTimer disables the resend button before its countdown begins.
        startTimer();
        // One OtpClickListener class serves both buttons: kind 0 is attached to resend and kind 1
        // to submit.
        binding.resendButton.setOnClickListener(new OtpClickListener(this, 0));

        binding.descriptionText.setText(getResources().getString(com.calletor.R.string.uidai_desc));
        binding.submitButton.setOnClickListener(new OtpClickListener(this, 1));

        // Observers are tied to the view lifecycle owner, so they stop with the view; handler
        // kinds 0, 1 and 2 receive the state, error-message and initiate responses.
        getViewModel().getGetStateResponse().observe(getViewLifecycleOwner(), new WorkflowResultHandler(this, 0)::invoke);
        getViewModel().getUpdateErrorMessageResponse().observe(getViewLifecycleOwner(), new WorkflowResultHandler(this, 1)::invoke);
        getViewModel().getInitiateAadhaarOTPResponse().observe(getViewLifecycleOwner(), new WorkflowResultHandler(this, 2)::invoke);
    }



    /**
     * Opens a new LoanStepsActivity with an empty redirection extra, adds a data extra only when
     * timelineData is non-null, then finishes the current activity; requireActivity throws
     * IllegalStateException if the fragment is detached.
     */
    public final void navigateToLoanSteps(String timelineData) {
        Intent intent = new Intent(requireActivity(), LoanStepsActivity.class);
        intent.putExtra("redirection", "");
        if (timelineData != null) {
            intent.putExtra("data", timelineData);
        }
        startActivity(intent);
        requireActivity().finish();
    }

    /**
     * Cancels any running countdown before starting a new ResendCountDownTimer, so repeated calls
     * never leave two timers ticking; the started timer is stored for later cancellation.
     */
    public final void startTimer() {
        binding.resendButton.setEnabled(false);
        CountDownTimer runningTimer = countDownTimer;
        if (runningTimer != null) {
            runningTimer.cancel();
        }
        countDownTimer = (new ResendCountDownTimer(0, this)).start();
    }

    /**
     * Posts a single StatePollTask; a call made while timerRunning is true returns without
     * posting, until stopTimer resets the flag.
     */
    public final void startResendTimer() {
        if (timerRunning) return;
        timerRunning = true;
        resendRunnable = new StatePollTask(1, this);
        handler.post(resendRunnable);
    }

    /**
     * Removes the pending polling task if one was ever created, and clears timerRunning so
     * startResendTimer can post again.
     */
    public final void stopTimer() {
        Runnable runnable = resendRunnable;
        if (runnable != null) {
            handler.removeCallbacks(runnable);
        }

        timerRunning = false;
    }


    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        binding = null;
        stopTimer();
        // Looks up the progress dialog by tag in the parent fragment manager; it is dismissed only
        // when the tag resolves to a ProgressDialogFragment.
        Fragment fragment = getParentFragmentManager().findFragmentByTag("ProgressDialogFragment");
        ProgressDialogFragment progressDialogFragment = null;
        if (fragment instanceof ProgressDialogFragment) {
            progressDialogFragment = (ProgressDialogFragment) fragment;
        }
        if (progressDialogFragment != null) {
            progressDialogFragment.dismiss();
        }
        // The countdown is cancelled here too, so it stops ticking once the view is destroyed.
        CountDownTimer runningTimer = countDownTimer;
        if (runningTimer != null) {
            runningTimer.cancel();
        }
    }


    public final AadharOTPViewModel getViewModel() {
        // Forces the lazy lookup; every call after the first returns the same view-model instance.
        return (AadharOTPViewModel) viewModel.getValue();
    }

    /**
     * Hilt context wrapper, built once by queryInterface and returned by getContext.
     */
    public ViewComponentManager.FragmentContextWrapper componentManager;
    /**
     * Holds the result of FragmentGetContextFix.isFragmentGetContextFixDisabled; getContext uses
     * it to decide whether to return null when the base context is gone.
     */
    public boolean injected = false;

    @Override
    public final Object generatedComponent() {
        // Double-checked locking on the volatile field creates exactly one
        // FragmentComponentManager even when several threads ask at once.
        if (generatedComponent == null) {
            synchronized (lock) {
                if (generatedComponent == null) {
                    generatedComponent = new FragmentComponentManager(this);
                }
            }
        }
        return generatedComponent.generatedComponent();
    }

    /**
     * Builds the context wrapper from the base context on the first call only; later calls keep
     * the existing wrapper.
     */
    public final void queryInterface() {
        if (componentManager == null) {
            componentManager = (ViewComponentManager.FragmentContextWrapper) FragmentComponentManager.createContextWrapper(super.getContext(), this);
            injected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public volatile FragmentComponentManager generatedComponent;
    public final Object lock = new Object();
    public boolean injectedFlag = false;


    @Override
    public final Context getContext() {
        // Returns null like a detached fragment when the base context is gone and the flag is
        // false; otherwise returns the wrapper, creating it if needed.
        if (super.getContext() == null && !injected) {
            return null;
        }
        queryInterface();
        return componentManager;
    }

    @Override // androidx.fragment.app.Fragment
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);
        queryInterface();
        // injectedFlag limits the component cast to the first attach, whichever onAttach overload
        // runs first.
        if (!injectedFlag) {
            injectedFlag = true;
            ((AadharOtpFragmentInjector) generatedComponent()).getClass();
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // Clones the inflater with a Hilt context wrapper so views this fragment inflates see the
        // fragment's component context.
        return onGetLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(onGetLayoutInflater, this));
    }


    @Override // androidx.fragment.app.Fragment
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        ViewComponentManager.FragmentContextWrapper contextWrapper = componentManager;
        // Throws IllegalStateException when a wrapper already exists for a different activity,
        // that is, when the fragment is attached again to a new activity.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        queryInterface();

        if (!injectedFlag) {
            injectedFlag = true;
            ((AadharOtpFragmentInjector) generatedComponent()).getClass();
        }
    }

}
