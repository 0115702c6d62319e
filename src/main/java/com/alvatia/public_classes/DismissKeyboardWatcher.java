/*
 * TextWatcher shared by two input fields of an AadhaarFragment, told apart by variant. Only
 * afterTextChanged acts. When the text reaches the target length, it hides the soft keyboard using
 * the field's window token and clears the field's focus. beforeTextChanged and onTextChanged route
 * to private methods with empty bodies.
 */
package com.alvatia.public_classes;

import android.content.Context;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/** Hides the keyboard and clears focus once the field holds its full length (12 or 5 characters). */
public final class DismissKeyboardWatcher implements TextWatcher {
  /**
   * 0 selects etAadharNumber with length 12, and any other value selects etCaptchaInput with
   * length 5.
   */
  public final int variant;
  public final AadhaarFragment fragment;

  public DismissKeyboardWatcher(AadhaarFragment aadhaarFragment, int i) {
    this.variant = i;
    this.fragment = aadhaarFragment;
  }

  private final void beforeFullLengthChange(int i, int i2, int i3, CharSequence charSequence) {}
  private final void beforeShortLengthChange(int i, int i2, int i3, CharSequence charSequence) {}
  private final void onFullLengthChange(int i, int i2, int i3, CharSequence charSequence) {}
  private final void onShortLengthChange(int i, int i2, int i3, CharSequence charSequence) {}

  @Override
  public final void afterTextChanged(Editable editable) {
    switch (variant) {
      case 0:
        // The check is for exact length. Typing the twelfth digit fires it and deleting from 13
        // back to 12 does too, but pasting 13 characters at once does not.
        if (editable != null && editable.length() == 12) {
          AadhaarFragment aadhaarFragment = this.fragment;
          FragmentAadhaarBinding fragmentAadhaarBinding = aadhaarFragment.binding;
          // getClass acts as a null check and throws if the binding is not set.
          fragmentAadhaarBinding.getClass();
          View editText = fragmentAadhaarBinding.etAadharNumber;
          // requireActivity throws IllegalStateException if the fragment is not attached to an
          // activity.
          Context context = aadhaarFragment.requireActivity();
          context.getClass();
          Object systemService = context.getSystemService("input_method");
          systemService.getClass();
          InputMethodManager inputMethodManager = (InputMethodManager) systemService;
          IBinder windowToken = editText.getWindowToken();
          inputMethodManager.hideSoftInputFromWindow(windowToken, 0);
          FragmentAadhaarBinding focusedBinding = aadhaarFragment.binding;
          focusedBinding.getClass();
          focusedBinding.etAadharNumber.clearFocus();
        }
        return;

      default:
        // Same steps as case 0, but for the captcha field and length 5, so typing the fifth
        // character fires it.
        if (editable != null && editable.length() == 5) {
          AadhaarFragment aadhaarFragment2 = this.fragment;
          FragmentAadhaarBinding fragmentAadhaarBinding2 = aadhaarFragment2.binding;
          fragmentAadhaarBinding2.getClass();
          View editText2 = fragmentAadhaarBinding2.etCaptchaInput;
          Context context2 = aadhaarFragment2.requireActivity();
          context2.getClass();
          Object systemService2 = context2.getSystemService("input_method");
          systemService2.getClass();
          InputMethodManager inputMethodManager2 = (InputMethodManager) systemService2;
          IBinder windowToken2 = editText2.getWindowToken();
          inputMethodManager2.hideSoftInputFromWindow(windowToken2, 0);
          FragmentAadhaarBinding focusedBinding2 = aadhaarFragment2.binding;
          focusedBinding2.getClass();
          focusedBinding2.etCaptchaInput.clearFocus();
        }
    }
  }

  @Override
  public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    // Any variant other than 0 takes the short-length branch, matching afterTextChanged.
    switch (variant) {
      case 0:
        beforeFullLengthChange(i, i2, i3, charSequence);
        return;
      default:
        beforeShortLengthChange(i, i2, i3, charSequence);
        return;
    }
  }

  @Override
  public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    switch (variant) {
      case 0:
        onFullLengthChange(i, i2, i3, charSequence);
        return;
      default:
        onShortLengthChange(i, i2, i3, charSequence);
        return;
    }
  }
}
