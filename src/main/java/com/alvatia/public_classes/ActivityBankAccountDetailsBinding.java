/*
 * Holds every view of the bank-details form so the activity can reach them by field instead of
 * looking each one up. Each field is final and assigned once, in the constructor. The form's
 * inputs come with TextViews and underline Views of the kind Action takes as its label and
 * underline, and Action restyles them on focus and text changes.
 */
package com.alvatia.public_classes;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/** Binding of activity_bank_account_details. */
public final class ActivityBankAccountDetailsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final AppCompatButton btnSendOtp;

  @NonNull
  public final CheckBox checkboxConfirm;

  /**
   * AutoCompleteTextView extends EditText, so the bank-name input can be passed to anything that
   * takes an EditText, such as Action.
   */
  @NonNull
  public final AutoCompleteTextView etAccountHolderBank;

  @NonNull
  public final EditText etAccountNumber;

  @NonNull
  public final EditText etConfirmAccountNumber;

  @NonNull
  public final EditText etIfsc;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final ConstraintLayout contentRoot;

  @NonNull
  public final TextView tvAccountHolderName;

  @NonNull
  public final TextView tvAccountNumber;

  @NonNull
  public final TextView tvConfirmAccountNumber;

  @NonNull
  public final TextView tvConsentText;

  @NonNull
  public final TextView tvIfsc;

  @NonNull
  public final View underlineAccountNumber;

  @NonNull
  public final View underlineBankName;

  @NonNull
  public final View underlineConfirmAccountNumber;

  @NonNull
  public final View underlineIfsc;

  public ActivityBankAccountDetailsBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout bottomLayout, @NonNull ImageView btnBack, @NonNull AppCompatButton btnSendOtp, @NonNull CheckBox checkboxConfirm, @NonNull AutoCompleteTextView etAccountHolderBank, @NonNull EditText etAccountNumber, @NonNull EditText etConfirmAccountNumber, @NonNull EditText etIfsc, @NonNull LinearLayout headerLayout, @NonNull ConstraintLayout contentRoot, @NonNull TextView tvAccountHolderName, @NonNull TextView tvAccountNumber, @NonNull TextView tvConfirmAccountNumber, @NonNull TextView tvConsentText, @NonNull TextView tvIfsc, @NonNull View underlineAccountNumber, @NonNull View underlineBankName, @NonNull View underlineConfirmAccountNumber, @NonNull View underlineIfsc) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.btnBack = btnBack;
    this.btnSendOtp = btnSendOtp;
    this.checkboxConfirm = checkboxConfirm;
    this.etAccountHolderBank = etAccountHolderBank;
    this.etAccountNumber = etAccountNumber;
    this.etConfirmAccountNumber = etConfirmAccountNumber;
    this.etIfsc = etIfsc;
    this.headerLayout = headerLayout;
    this.contentRoot = contentRoot;
    this.tvAccountHolderName = tvAccountHolderName;
    this.tvAccountNumber = tvAccountNumber;
    this.tvConfirmAccountNumber = tvConfirmAccountNumber;
    this.tvConsentText = tvConsentText;
    this.tvIfsc = tvIfsc;
    this.underlineAccountNumber = underlineAccountNumber;
    this.underlineBankName = underlineBankName;
    this.underlineConfirmAccountNumber = underlineConfirmAccountNumber;
    this.underlineIfsc = underlineIfsc;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns rootView, not contentRoot.
    return rootView;
  }
}
