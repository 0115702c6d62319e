/*
 * Holds the repayment summary's views, each assigned once in the constructor and final afterwards.
 * getRoot exposes the outer ConstraintLayout through the ViewBinding interface. The class does no
 * view lookups itself, so which views it holds depends entirely on the caller.
 */
package com.alvatia.public_classes;

import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.button.MaterialButton;

/** Binding of activity_loan_repayment_summary. */
public final class LoanBinding implements ViewBinding {
  /**
   * Public as well as returned by getRoot, so callers can reach the root either way.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final MaterialButton btnMakePayment;

  @NonNull
  public final LinearLayout linList;

  /**
   * A second ConstraintLayout kept apart from rootView; getRoot never returns it.
   */
  @NonNull
  public final ConstraintLayout mainContainer;

  /**
   * The RelativeLayout fields from relInterestAmount to relRepaymentDate are containers, held
   * separately from the TextViews that follow.
   */
  @NonNull
  public final RelativeLayout relInterestAmount;

  @NonNull
  public final RelativeLayout relLatePaymentFees;

  @NonNull
  public final RelativeLayout relLoanAmount;

  @NonNull
  public final RelativeLayout relLoanId;

  @NonNull
  public final RelativeLayout relLoanStatus;

  @NonNull
  public final RelativeLayout relLoanTenure;

  @NonNull
  public final RelativeLayout relOverdueInterestAmount;

  @NonNull
  public final RelativeLayout relRepaymentAmount;

  @NonNull
  public final RelativeLayout relRepaymentDate;

  /**
   * The TextView fields from here down are held apart from the containers above, so a text can be
   * changed without reaching into its container.
   */
  @NonNull
  public final TextView tvApprovedLimit;

  @NonNull
  public final TextView tvApprovedLimitLabel;

  @NonNull
  public final TextView txtAmountDisbursed;

  @NonNull
  public final TextView txtAmountInterest;

  @NonNull
  public final TextView txtLatePaymentFee;

  @NonNull
  public final TextView txtLoanId;

  @NonNull
  public final TextView txtLoanStatus;

  @NonNull
  public final TextView txtLoanTenure;

  @NonNull
  public final TextView txtOverdueIntersetAmountText;

  @NonNull
  public final TextView txtRepaymentAmount;

  @NonNull
  public final TextView txtRepaymentDate;

  public LoanBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton btnBack, @NonNull MaterialButton btnMakePayment, @NonNull LinearLayout linList, @NonNull ConstraintLayout mainContainer, @NonNull RelativeLayout relInterestAmount, @NonNull RelativeLayout relLatePaymentFees, @NonNull RelativeLayout relLoanAmount, @NonNull RelativeLayout relLoanId, @NonNull RelativeLayout relLoanStatus, @NonNull RelativeLayout relLoanTenure, @NonNull RelativeLayout relOverdueInterestAmount, @NonNull RelativeLayout relRepaymentAmount, @NonNull RelativeLayout relRepaymentDate, @NonNull TextView tvApprovedLimit, @NonNull TextView tvApprovedLimitLabel, @NonNull TextView txtAmountDisbursed, @NonNull TextView txtAmountInterest, @NonNull TextView txtLatePaymentFee, @NonNull TextView txtLoanId, @NonNull TextView txtLoanStatus, @NonNull TextView txtLoanTenure, @NonNull TextView txtOverdueIntersetAmountText, @NonNull TextView txtRepaymentAmount, @NonNull TextView txtRepaymentDate) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnMakePayment = btnMakePayment;
    this.linList = linList;
    this.mainContainer = mainContainer;
    this.relInterestAmount = relInterestAmount;
    this.relLatePaymentFees = relLatePaymentFees;
    this.relLoanAmount = relLoanAmount;
    this.relLoanId = relLoanId;
    this.relLoanStatus = relLoanStatus;
    this.relLoanTenure = relLoanTenure;
    this.relOverdueInterestAmount = relOverdueInterestAmount;
    this.relRepaymentAmount = relRepaymentAmount;
    this.relRepaymentDate = relRepaymentDate;
    this.tvApprovedLimit = tvApprovedLimit;
    this.tvApprovedLimitLabel = tvApprovedLimitLabel;
    this.txtAmountDisbursed = txtAmountDisbursed;
    this.txtAmountInterest = txtAmountInterest;
    this.txtLatePaymentFee = txtLatePaymentFee;
    this.txtLoanId = txtLoanId;
    this.txtLoanStatus = txtLoanStatus;
    this.txtLoanTenure = txtLoanTenure;
    this.txtOverdueIntersetAmountText = txtOverdueIntersetAmountText;
    this.txtRepaymentAmount = txtRepaymentAmount;
    this.txtRepaymentDate = txtRepaymentDate;
  }

  /**
   * Narrows ViewBinding's getRoot to ConstraintLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
