/*
 * A plain mutable holder of view references. Every field starts null until the screen assigns it,
 * and nothing here checks a view's type.
 */
package com.alvatia.public_classes;

import android.view.View;

/** The loan agreement's OTP entry: its root, four digit fields, its button, timer and resend text, the digits' row and the note shown before an OTP is sent. */
public final class LoanAggrementBinding {
  public View root;
  public View otpDigit1;
  public View otpDigit2;
  public View otpDigit3;
  public View otpDigit4;
  public View otpButton;
  public View actionButton;
  public View timerText;
  public View resendButton;
  public View button;
  public View layoutEtOtp;
  public View tvOtp;
}
