/*
 * A mutable holder whose only fixed value is kind, set at construction. Each view field stays null
 * until the screen assigns it, so reading one before then gives null.
 */
package com.alvatia.public_classes;

import android.view.View;

/** Binding of loan_agreement_activity; the screen assigns each view after looking it up. */
public final class LoanAgreementBinding {
  public final int kind;
  public View root;
  public View bottomConsentContainer;
  public View btnSendOTP;
  public View checkboxConfirm;
  public View tvApprovedLimit;
  public View tvApprovedLimitLabel;
  public View txtAmountToBeCredit;
  public View txtConsentText;
  public View txtLoanAmount;
  public View txtRepaymentAmount;
  public View txtRepaymentDate;
  public View txtTnC;

  public LoanAgreementBinding(int kind) {
    this.kind = kind;
  }
}
