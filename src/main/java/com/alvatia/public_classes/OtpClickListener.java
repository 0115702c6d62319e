/*
 * Handles clicks for an AadharOtpFragment, and kind chooses the action. Kind 0 restarts the
 * fragment's timer and asks the view model to re-trigger the OTP. Any other kind joins the six
 * digit fields into one code, then checks its length and the network. If both pass, it shows a
 * progress dialog and submits the code through the same initiateAadhar call. Neither path sends a
 * request when the fragment has no phone number.
 */
package com.alvatia.public_classes;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.calletor.models.ConfirmAadharOTPRequest;

public final class OtpClickListener implements View.OnClickListener {
    public final int kind;
    public final AadharOtpFragment fragment;

    public OtpClickListener(AadharOtpFragment aadharOtpFragment, int i) {
        this.kind = i;
        this.fragment = aadharOtpFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                AadharOtpFragment aadharOtpFragment = this.fragment;
                // The timer is started before the phone number check, so it restarts even when no
                // resend request goes out.
                aadharOtpFragment.startTimer();
                String str = aadharOtpFragment.phoneNumber;
                if (str != null) {
                    // A resend carries no code, only the "RE_TRIGGER" marker, while a submit later
                    // passes the code with a null second field.
                    aadharOtpFragment.getViewModel().initiateAadhar(str, new ConfirmAadharOTPRequest(null, "RE_TRIGGER"));
                    return;
                }
                return;
            default:
                AadharOtpFragment aadharOtpFragment2 = this.fragment;
                FragmentAadhaarOtpValidationBinding binding1 = aadharOtpFragment2.binding;
                Editable text = binding1.otpDigit1.getText();
                FragmentAadhaarOtpValidationBinding binding2 = aadharOtpFragment2.binding;
                Editable text2 = binding2.otpDigit2.getText();
                FragmentAadhaarOtpValidationBinding binding3 = aadharOtpFragment2.binding;
                Editable text3 = binding3.otpDigit3.getText();
                FragmentAadhaarOtpValidationBinding binding4 = aadharOtpFragment2.binding;
                Editable text4 = binding4.otpDigit4.getText();
                FragmentAadhaarOtpValidationBinding binding5 = aadharOtpFragment2.binding;
                Editable text5 = binding5.otpDigit5.getText();
                FragmentAadhaarOtpValidationBinding binding6 = aadharOtpFragment2.binding;
                // Example: fields holding 1, 2, 3, 4, 5 and 6 give "123456", of length 6. Only the
                // total length is compared, so one field holding two digits next to an empty field
                // still passes.
                String otp = "" + text + text2 + text3 + text4 + text5 + binding6.otpDigit6.getText();
                // The required length comes from the fragment's otpLength field. A mismatch only shows
                // a message and sends nothing.
                if (otp.length() != aadharOtpFragment2.otpLength) {
                    Toast.makeText(aadharOtpFragment2.requireContext(), aadharOtpFragment2.getResources().getString(com.calletor.R.string.otp_desc), 0).show();
                    return;
                }
                Context requireContext = aadharOtpFragment2.requireContext();
                Object systemService = requireContext.getSystemService("connectivity");
                ConnectivityManager connectivityManager = (ConnectivityManager) systemService;
                Network activeNetwork = connectivityManager.getActiveNetwork();
                NetworkCapabilities networkCapabilities = null;
                // No active network leaves the capabilities null, which leads to the "No Internet
                // Connection" message.
                if (activeNetwork != null) {
                    networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
                }
                // Requires an internet-capable and validated network
                if (networkCapabilities != null && networkCapabilities.hasCapability(12) && networkCapabilities.hasCapability(16)) {
                    FragmentManager parentFragmentManager = aadharOtpFragment2.getParentFragmentManager();
                    // Looking up the tag first keeps repeated clicks from adding a second progress
                    // dialog while one is attached.
                    if (parentFragmentManager.findFragmentByTag("ProgressDialogFragment") == null) {
                        ProgressDialogFragment progressDialogFragment = new ProgressDialogFragment();
                        Bundle bundle = new Bundle();
                        bundle.putInt("layout_id", com.calletor.R.layout.progress_dialog_animation);
                        progressDialogFragment.setArguments(bundle);
                        progressDialogFragment.show(parentFragmentManager, "ProgressDialogFragment");
                    }
                    String str2 = aadharOtpFragment2.phoneNumber;
                    // The progress dialog has already been shown at this point, so with a null
                    // phone number it is shown but no request is sent.
                    if (str2 != null) {
                        aadharOtpFragment2.getViewModel().initiateAadhar(str2, new ConfirmAadharOTPRequest(otp, null));
                        return;
                    }
                    return;
                }
                Toast.makeText(aadharOtpFragment2.requireContext(), "No Internet Connection", 0).show();
                return;
        }
    }
}
