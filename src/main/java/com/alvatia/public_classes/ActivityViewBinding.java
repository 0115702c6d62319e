/*
 * Holds the phone-number entry screen's views: the input, a confirmation checkbox and the send-OTP
 * button. Unlike the other bindings, its top view is the public rootLayout field itself, which
 * getRoot returns.
 */
package com.alvatia.public_classes;

import android.widget.CheckBox;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.calletor.utils.NoSuggestionsEditText;
import com.google.android.material.button.MaterialButton;

/** Binding of activity_mobile_number. */
public final class ActivityViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ConstraintLayout bottomCard;

  @NonNull
  public final MaterialButton sendOtpButton;

  @NonNull
  public final CheckBox confirmCheckbox;

  @NonNull
  public final NoSuggestionsEditText phoneInput;

  /**
   * rootLayout and bottomCard share a type, so passing them swapped compiles and makes getRoot
   * return the card.
   */
  public ActivityViewBinding(@NonNull ConstraintLayout rootLayout, @NonNull ConstraintLayout bottomCard, @NonNull MaterialButton sendOtpButton, @NonNull CheckBox confirmCheckbox, @NonNull NoSuggestionsEditText phoneInput) {
    this.rootLayout = rootLayout;
    this.bottomCard = bottomCard;
    this.sendOtpButton = sendOtpButton;
    this.confirmCheckbox = confirmCheckbox;
    this.phoneInput = phoneInput;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }
}
