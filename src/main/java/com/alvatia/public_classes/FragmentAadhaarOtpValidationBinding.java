/*
 * Data-binding holder for the OTP screen. The root goes to SnackbarHost's constructor, and ten
 * views are kept as public fields. The static viewsWithIds table maps thirteen layout ids to
 * indexes 1 to 13, including a title and two containers that have no field here. Views are taken
 * as given; nothing is looked up.
 */
package com.alvatia.public_classes;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.calletor.R;

/** Data binding of fragment_aadhaar_otp_validation. */
public final class FragmentAadhaarOtpValidationBinding extends SnackbarHost {
  /** Read once so the class, and with it viewsWithIds, is initialised before inflating. */
  public static int bindingMarker;
  /**
   * Filled once by the static block when the class is initialised. A SparseIntArray keeps int keys
   * without boxing them.
   */
  public static final SparseIntArray viewsWithIds;
  static {
    viewsWithIds = new SparseIntArray();
    viewsWithIds.put(R.id.titleText, 1);
    viewsWithIds.put(R.id.descriptionText, 2);
    viewsWithIds.put(R.id.otpContainer, 3);
    viewsWithIds.put(R.id.otpDigit1, 4);
    viewsWithIds.put(R.id.otpDigit2, 5);
    viewsWithIds.put(R.id.otpDigit3, 6);
    viewsWithIds.put(R.id.otpDigit4, 7);
    viewsWithIds.put(R.id.otpDigit5, 8);
    viewsWithIds.put(R.id.otpDigit6, 9);
    viewsWithIds.put(R.id.resendContainer, 10);
    viewsWithIds.put(R.id.timerText, 11);
    viewsWithIds.put(R.id.resendButton, 12);
    viewsWithIds.put(R.id.submitButton, 13);
  }

  @NonNull
  public final Button submitButton;
  @NonNull
  public final EditText otpDigit1;
  @NonNull
  public final EditText otpDigit2;
  @NonNull
  public final EditText otpDigit3;
  @NonNull
  public final EditText otpDigit4;
  @NonNull
  public final EditText otpDigit5;
  @NonNull
  public final EditText otpDigit6;
  @NonNull
  public final TextView timerText;
  @NonNull
  public final TextView descriptionText;
  @NonNull
  public final TextView resendButton;

  /**
   * Arguments are stored in order without checks, so passing two EditTexts in swapped order swaps
   * those digits. resendButton is typed as a TextView, so any TextView subclass fits.
   */
  public FragmentAadhaarOtpValidationBinding(View root, Button submitButton, EditText otpDigit1,
      EditText otpDigit2, EditText otpDigit3, EditText otpDigit4, EditText otpDigit5,
      EditText otpDigit6, TextView timerText, TextView descriptionText, TextView resendButton) {
    super(root);
    this.submitButton = submitButton;
    this.otpDigit1 = otpDigit1;
    this.otpDigit2 = otpDigit2;
    this.otpDigit3 = otpDigit3;
    this.otpDigit4 = otpDigit4;
    this.otpDigit5 = otpDigit5;
    this.otpDigit6 = otpDigit6;
    this.timerText = timerText;
    this.descriptionText = descriptionText;
    this.resendButton = resendButton;
  }
}
