/*
 * Holds direct references to the repayment dashboard's views, so screen code can fill loan figures
 * and wire the payment button without id lookups. The class does no inflation or lookup of its
 * own. Whoever calls the constructor must already have found each view. Every reference is final,
 * so the set is fixed for the binding's life. getRoot hands out the private rootView, which is the
 * only way to reach it from outside.
 */
package com.alvatia.public_classes;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.button.MaterialButton;

/** Binding of activity_repayment_dashboard. */
public final class ActivityRepaymentBinding implements ViewBinding {
  /**
   * Private, unlike every other field, so callers reach the top view only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnMakePayment;

  @NonNull
  public final ImageView ivLoanSummaryChevron;

  @NonNull
  public final ImageView ivProfile;

  @NonNull
  public final ConstraintLayout layoutHeader;

  @NonNull
  public final LinearLayout layoutLoanSummaryContent;

  @NonNull
  public final LinearLayout layoutLoanSummaryHeader;

  /**
   * Kept apart from rootView even though both are ConstraintLayout; the constructor does not check
   * whether they are different views.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final RelativeLayout relLatePaymentFees;

  @NonNull
  public final RelativeLayout relOverdueInterestAmount;

  @NonNull
  public final TextView tvDaysRemaining;

  @NonNull
  public final TextView tvUserName;

  @NonNull
  public final TextView txtDueDate;

  @NonNull
  public final TextView txtInterestAmount;

  @NonNull
  public final TextView txtLatePaymentFee;

  @NonNull
  public final TextView txtLoanAmount;

  @NonNull
  public final TextView txtLoanId;

  @NonNull
  public final TextView txtLoanStatus;

  @NonNull
  public final TextView txtLoanTenure;

  @NonNull
  public final TextView txtOverdueInterestAmount;

  @NonNull
  public final TextView txtOverdueText;

  @NonNull
  public final TextView txtRepaymentAmount;

  @NonNull
  public final TextView txtSummaryRepaymentAmount;

  @NonNull
  public final TextView txtSummaryRepaymentDate;

  public ActivityRepaymentBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton btnMakePayment, @NonNull ImageView ivLoanSummaryChevron, @NonNull ImageView ivProfile, @NonNull ConstraintLayout layoutHeader, @NonNull LinearLayout layoutLoanSummaryContent, @NonNull LinearLayout layoutLoanSummaryHeader, @NonNull ConstraintLayout main, @NonNull RelativeLayout relLatePaymentFees, @NonNull RelativeLayout relOverdueInterestAmount, @NonNull TextView tvDaysRemaining, @NonNull TextView tvUserName, @NonNull TextView txtDueDate, @NonNull TextView txtInterestAmount, @NonNull TextView txtLatePaymentFee, @NonNull TextView txtLoanAmount, @NonNull TextView txtLoanId, @NonNull TextView txtLoanStatus, @NonNull TextView txtLoanTenure, @NonNull TextView txtOverdueInterestAmount, @NonNull TextView txtOverdueText, @NonNull TextView txtRepaymentAmount, @NonNull TextView txtSummaryRepaymentAmount, @NonNull TextView txtSummaryRepaymentDate) {
    this.rootView = rootView;
    this.btnMakePayment = btnMakePayment;
    this.ivLoanSummaryChevron = ivLoanSummaryChevron;
    this.ivProfile = ivProfile;
    this.layoutHeader = layoutHeader;
    this.layoutLoanSummaryContent = layoutLoanSummaryContent;
    this.layoutLoanSummaryHeader = layoutLoanSummaryHeader;
    this.main = main;
    this.relLatePaymentFees = relLatePaymentFees;
    this.relOverdueInterestAmount = relOverdueInterestAmount;
    this.tvDaysRemaining = tvDaysRemaining;
    this.tvUserName = tvUserName;
    this.txtDueDate = txtDueDate;
    this.txtInterestAmount = txtInterestAmount;
    this.txtLatePaymentFee = txtLatePaymentFee;
    this.txtLoanAmount = txtLoanAmount;
    this.txtLoanId = txtLoanId;
    this.txtLoanStatus = txtLoanStatus;
    this.txtLoanTenure = txtLoanTenure;
    this.txtOverdueInterestAmount = txtOverdueInterestAmount;
    this.txtOverdueText = txtOverdueText;
    this.txtRepaymentAmount = txtRepaymentAmount;
    this.txtSummaryRepaymentAmount = txtSummaryRepaymentAmount;
    this.txtSummaryRepaymentDate = txtSummaryRepaymentDate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns rootView, not main, even when the two differ.
    return rootView;
  }
}
