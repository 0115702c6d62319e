/*
 * Builds the OTP screen's view references in one pass. inflate inflates activity_otp_verification
 * with no parent, hands a 19-slot array and viewsWithIds to the inherited mapBindings, then passes
 * chosen slots to the constructor, which gives root to the superclass and stores the rest as final
 * fields. viewsWithIds is the shared link: each resource id maps to a slot number, and the
 * constructor call reads views back by those same numbers. getRoot reads the superclass's
 * rootView.
 */
package com.alvatia.public_classes;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;

import com.calletor.R;

/** Data binding of activity_otp_verification. */
public final class ActivityOtpVerificationBinding extends SnackbarHost {
  /**
   * Static and filled once at class load, so every inflate uses one id-to-slot table; its slot
   * numbers, 1 to 18, must match the indexes that inflate reads.
   */
  public static final SparseIntArray viewsWithIds;
  static {
    viewsWithIds = new SparseIntArray();
    viewsWithIds.put(R.id.topBackground, 1);
    viewsWithIds.put(R.id.ivBack, 2);
    viewsWithIds.put(R.id.tvTitle, 3);
    viewsWithIds.put(R.id.contentLayout, 4);
    viewsWithIds.put(R.id.tvSubtitle, 5);
    viewsWithIds.put(R.id.tvConsentNote, 6);
    viewsWithIds.put(R.id.tvOtpSent, 7);
    viewsWithIds.put(R.id.tvChangeNumber, 8);
    viewsWithIds.put(R.id.otpContainer, 9);
    viewsWithIds.put(R.id.otpDigit1, 10);
    viewsWithIds.put(R.id.otpDigit2, 11);
    viewsWithIds.put(R.id.otpDigit3, 12);
    viewsWithIds.put(R.id.otpDigit4, 13);
    viewsWithIds.put(R.id.termsCheckBox, 14);
    viewsWithIds.put(R.id.submitButton, 15);
    viewsWithIds.put(R.id.resendLayout, 16);
    viewsWithIds.put(R.id.resendButton, 17);
    viewsWithIds.put(R.id.timerText, 18);
  }

  @NonNull
  public final ConstraintLayout contentLayout;
  @NonNull
  public final MaterialButton submitButton;
  @NonNull
  public final CheckBox termsCheckBox;
  @NonNull
  public final EditText otpDigit1;
  @NonNull
  public final EditText otpDigit2;
  @NonNull
  public final EditText otpDigit3;
  @NonNull
  public final EditText otpDigit4;
  @NonNull
  public final TextView tvChangeNumber;
  @NonNull
  public final TextView resendButton;
  @NonNull
  public final TextView tvOtpSent;
  @NonNull
  public final TextView timerText;

  public ActivityOtpVerificationBinding(View root, ConstraintLayout contentLayout, MaterialButton submitButton,
      CheckBox termsCheckBox, EditText otpDigit1, EditText otpDigit2, EditText otpDigit3,
      EditText otpDigit4, TextView tvChangeNumber, TextView resendButton, TextView tvOtpSent,
      TextView timerText) {
    super(root);
    this.contentLayout = contentLayout;
    this.submitButton = submitButton;
    this.termsCheckBox = termsCheckBox;
    this.otpDigit1 = otpDigit1;
    this.otpDigit2 = otpDigit2;
    this.otpDigit3 = otpDigit3;
    this.otpDigit4 = otpDigit4;
    this.tvChangeNumber = tvChangeNumber;
    this.resendButton = resendButton;
    this.tvOtpSent = tvOtpSent;
    this.timerText = timerText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // The cast assumes the layout's root is a ConstraintLayout; any other root type throws
    // ClassCastException here.
    return (ConstraintLayout) rootView;
  }

  @NonNull
  public static ActivityOtpVerificationBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and attachToRoot false, the root comes back unattached and its own
    // layout_ attributes are not applied; the caller must add it to a parent.
    View root = inflater.inflate(R.layout.activity_otp_verification, null, false);
    // Size 19 covers slots 0 to 18; a view given slot 19 in viewsWithIds would need a larger
    // array.
    Object[] bindings = new Object[19];
    mapBindings(root, bindings, viewsWithIds, true);
    // Each cast must match the view's type: contentLayout maps to slot 4, so bindings[4] is cast
    // to ConstraintLayout, and a type change in the layout fails here with ClassCastException.
    ActivityOtpVerificationBinding binding = new ActivityOtpVerificationBinding(root,
        (ConstraintLayout) bindings[4], (MaterialButton) bindings[15], (CheckBox) bindings[14],
        (EditText) bindings[10], (EditText) bindings[11], (EditText) bindings[12],
        (EditText) bindings[13], (TextView) bindings[8], (TextView) bindings[17],
        (TextView) bindings[7], (TextView) bindings[18]);
    root.setTag(null);
    binding.requestRebind();
    return binding;
  }
}
