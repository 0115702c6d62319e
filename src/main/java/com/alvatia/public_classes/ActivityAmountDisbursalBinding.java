/*
 * Holds the views of the amount-disbursal screen so its activity can reach them by field. Each
 * view is assigned once in the constructor and never changes, and getRoot returns rootView, the
 * outermost layout.
 */
package com.alvatia.public_classes;

import android.widget.Button;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/** Binding of activity_amount_disbursal. */
public final class ActivityAmountDisbursalBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnOkay;

  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView txtBankAccount;

  @NonNull
  public final TextView txtLoanAmount;

  @NonNull
  public final TextView txtRepaymentDate;

  /**
   * main is passed separately from rootView, so it may be the same layout or one nested inside it;
   * the constructor does not check which.
   */
  public ActivityAmountDisbursalBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnOkay, @NonNull ConstraintLayout main, @NonNull TextView tvTitle, @NonNull TextView txtBankAccount, @NonNull TextView txtLoanAmount, @NonNull TextView txtRepaymentDate) {
    this.rootView = rootView;
    this.btnOkay = btnOkay;
    this.main = main;
    this.tvTitle = tvTitle;
    this.txtBankAccount = txtBankAccount;
    this.txtLoanAmount = txtLoanAmount;
    this.txtRepaymentDate = txtRepaymentDate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
