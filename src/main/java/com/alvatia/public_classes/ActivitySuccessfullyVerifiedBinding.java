/*
 * Holds the verified bank-details screen's views (bank name, account number and IFSC text, plus a
 * confirm button) for screen code to fill and wire. It finds nothing itself, so the constructor's
 * caller supplies every view.
 */
package com.alvatia.public_classes;

import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.button.MaterialButton;

/** Binding of activity_successfully_verified. */
public final class ActivitySuccessfullyVerifiedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton confirmAndVerifyBank;

  @NonNull
  public final ConstraintLayout main;

  /**
   * Typed ImageView, so text setters are not available on it.
   */
  @NonNull
  public final ImageView tvApprovedLimitLabel;

  @NonNull
  public final TextView txtAccountNumber;

  @NonNull
  public final TextView txtBankName;

  @NonNull
  public final TextView txtIFSC;

  /**
   * Three arguments are TextView and two are ConstraintLayout; swapping same-typed ones still
   * compiles and binds the wrong views.
   */
  public ActivitySuccessfullyVerifiedBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton confirmAndVerifyBank, @NonNull ConstraintLayout main, @NonNull ImageView tvApprovedLimitLabel, @NonNull TextView txtAccountNumber, @NonNull TextView txtBankName, @NonNull TextView txtIFSC) {
    this.rootView = rootView;
    this.confirmAndVerifyBank = confirmAndVerifyBank;
    this.main = main;
    this.tvApprovedLimitLabel = tvApprovedLimitLabel;
    this.txtAccountNumber = txtAccountNumber;
    this.txtBankName = txtBankName;
    this.txtIFSC = txtIFSC;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
