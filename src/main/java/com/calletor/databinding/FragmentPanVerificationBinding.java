/*
 * Binds the fragment_pan_verification layout's verify button, agreement checkbox and number input
 * field to typed fields. Each inflate overload ends in bind, which checks btnVerifyPan,
 * cbAgreeTerms and etPanNumber in that order. If all three are found, bind builds the binding;
 * otherwise it throws with the name of the first missing view.
 */
package com.calletor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import com.calletor.R;

public final class FragmentPanVerificationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnVerifyPan;

  /**
   * Typed as CheckBox, so code using the binding can read its checked state directly without a
   * cast.
   */
  @NonNull
  public final CheckBox cbAgreeTerms;

  @NonNull
  public final EditText etPanNumber;

  /**
   * Private, so callers cannot build a binding with views that bind has not checked.
   */
  private FragmentPanVerificationBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton btnVerifyPan, @NonNull CheckBox cbAgreeTerms, @NonNull EditText etPanNumber) {
    this.rootView = rootView;
    this.btnVerifyPan = btnVerifyPan;
    this.cbAgreeTerms = cbAgreeTerms;
    this.etPanNumber = etPanNumber;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPanVerificationBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): no parent, no layout parameters from one, and
    // no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPanVerificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_pan_verification, parent, false);
    if (attachToParent) {
      // Attaching is a separate step after inflation, so it throws if attachToParent is true and
      // parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPanVerificationBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // On any null result control leaves this block with id naming the missing view; only a full
    // set of views reaches the return.
    missingId: {
      id = R.id.btnVerifyPan;
      MaterialButton btnVerifyPan = ViewBindings.findChildViewById(rootView, id);
      if (btnVerifyPan == null) {
        break missingId;
      }

      id = R.id.cbAgreeTerms;
      CheckBox cbAgreeTerms = ViewBindings.findChildViewById(rootView, id);
      if (cbAgreeTerms == null) {
        break missingId;
      }

      id = R.id.etPanNumber;
      EditText etPanNumber = ViewBindings.findChildViewById(rootView, id);
      if (etPanNumber == null) {
        break missingId;
      }

      return new FragmentPanVerificationBinding((ConstraintLayout) rootView, btnVerifyPan, cbAgreeTerms, etPanNumber);
    }
    // Example: a layout without cbAgreeTerms stops at the second lookup, and the message ends with
    // that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
