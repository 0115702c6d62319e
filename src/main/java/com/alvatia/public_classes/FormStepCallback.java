/*
 * Routes ImageCallback events to one screen's view model and fragment, picked by type. onResume
 * disables that screen's action views. onPause and onStop re-enable them, and onPause also resets
 * the screen's retry delay to 3000 ms. onError queries the view model's state for the key and
 * doubles the delay, capped at 60000 ms, so repeated errors back off until an onPause resets it.
 * onUpdate passes error messages to the view model, and isValid reports whether the fragment is
 * still attached.
 */
package com.alvatia.public_classes;

import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;

import com.calletor.viewmodel.ConfirmAadharViewModel;
import com.calletor.viewmodel.PanVerificationViewModel;
import com.calletor.viewmodel.PersonalDetailsViewModel;
import com.calletor.viewmodel.SelfieViewModel;
import com.google.android.material.button.MaterialButton;

/**
 * Single callback shared by four screens; {@code type} selects the view model
 * and fragment it works on.
 */
public final class FormStepCallback implements ImageCallback {

    public final int type;           // 0=ConfirmAadhaar, 1=Pan, 2=Personal, other=Selfie
    public final ViewModel viewModel;
    public final Fragment fragment;

    /**
     * viewModel and fragment must be the classes that type selects. Every method casts both, so a
     * mismatch throws ClassCastException on first use.
     */
    public FormStepCallback(ViewModel viewModel, Fragment fragment, int type) {
        this.type = type;
        this.viewModel = viewModel;
        this.fragment = fragment;
    }

    @Override
    public final void onUpdate(String key, String value) {
        switch (type) {
            case 0: ((ConfirmAadharViewModel) viewModel).updateErrorMessage(key, value); break;
            case 1: ((PanVerificationViewModel) viewModel).updateErrorMessage(key, value); break;
            case 2: ((PersonalDetailsViewModel) viewModel).updateErrorMessage(key, value); break;
            default: ((SelfieViewModel) viewModel).updateErrorMessage(key, value); break;
        }
    }

    @Override
    public final boolean isValid() {
        // Returns false once the fragment has been detached from its activity.
        switch (type) {
            case 0: return !((ConfirmAadhaarFragment) fragment).isDetached();
            case 1: return !((PanVerificationFragment) fragment).isDetached();
            case 2: return !((PersonalDetailsFragment) fragment).isDetached();
            default: return !((SelfieFragment) fragment).isDetached();
        }
    }

    @Override
    public final void onResume() {
        switch (type) {
            // The Aadhaar screen disables two views, its continue button and its verify view.
            case 0: { ConfirmAadhaarFragment f = (ConfirmAadhaarFragment) fragment; f.getBinding().btnContinue.setEnabled(false); f.getBinding().tvVerifyAadhar.setEnabled(false); break; }
            case 1: ((PanVerificationFragment) fragment).getBinding().btnVerifyPan.setEnabled(false); break;
            case 2: ((PersonalDetailsFragment) fragment).binding.continueButton.setEnabled(false); break;
            default: ((SelfieFragment) fragment).binding.btnContinue.setEnabled(false); break;
        }
    }

    @Override
    public final void onError(String key) {
        // Doubling from the 3000 ms reset value gives 6000, 12000, 24000 and 48000; the next step,
        // 96000, is capped to 60000 and stays there. The getState result is discarded.
        long next;
        switch (type) {
            case 0: {
                ConfirmAadharViewModel vm = (ConfirmAadharViewModel) viewModel;
                vm.getState(key);
                ConfirmAadhaarFragment f = (ConfirmAadhaarFragment) fragment;
                next = f.timeoutMillis * 2;
                f.timeoutMillis = next <= 60_000L ? next : 60_000L;
                break;
            }
            case 1: {
                PanVerificationViewModel vm = (PanVerificationViewModel) viewModel;
                vm.getState(key);
                PanVerificationFragment f = (PanVerificationFragment) fragment;
                next = f.timeoutMillis * 2;
                f.timeoutMillis = next <= 60_000L ? next : 60_000L;
                break;
            }
            case 2: {
                PersonalDetailsViewModel vm = (PersonalDetailsViewModel) viewModel;
                vm.getState(key);
                PersonalDetailsFragment f = (PersonalDetailsFragment) fragment;
                // The personal-details screen backs off scrollDelayMs rather than timeoutMillis.
                next = f.scrollDelayMs * 2;
                f.scrollDelayMs = next <= 60_000L ? next : 60_000L;
                break;
            }
            default: {
                SelfieViewModel vm = (SelfieViewModel) viewModel;
                vm.getState(key);
                SelfieFragment f = (SelfieFragment) fragment;
                next = f.timeoutMillis * 2;
                f.timeoutMillis = next <= 60_000L ? next : 60_000L;
                break;
            }
        }
    }

    @Override
    public final void onPause() {
        switch (type) {
            // Resetting to 3000 ms means the next error starts doubling from there again.
            case 0: { ConfirmAadhaarFragment f = (ConfirmAadhaarFragment) fragment; f.getBinding().btnContinue.setEnabled(true); f.getBinding().tvVerifyAadhar.setEnabled(true); f.timeoutMillis = 3_000L; break; }
            case 1: { PanVerificationFragment f = (PanVerificationFragment) fragment; f.getBinding().btnVerifyPan.setEnabled(true); f.timeoutMillis = 3_000L; break; }
            case 2: { PersonalDetailsFragment f = (PersonalDetailsFragment) fragment; f.binding.continueButton.setEnabled(true); f.scrollDelayMs = 3_000L; break; }
            default: { SelfieFragment f = (SelfieFragment) fragment; f.binding.btnContinue.setEnabled(true); f.timeoutMillis = 3_000L; break; }
        }
    }

    @Override
    public final void onStop() {
        switch (type) {
            case 0: { ConfirmAadhaarFragment f = (ConfirmAadhaarFragment) fragment; f.getBinding().btnContinue.setEnabled(true); f.getBinding().tvVerifyAadhar.setEnabled(true); break; }
            case 1: ((PanVerificationFragment) fragment).getBinding().btnVerifyPan.setEnabled(true); break;
            case 2: ((PersonalDetailsFragment) fragment).binding.continueButton.setEnabled(true); break;
            default: ((SelfieFragment) fragment).binding.btnContinue.setEnabled(true); break;
        }
    }
}
