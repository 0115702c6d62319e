/*
 * Holds typed references to the fragment_pan_details layout: a continue button and four text
 * views, tvVerifyAadhar, txtDOB, txtGender and txtName. The inflate overloads create the views and
 * pass the root to bind, and bind may also be called on a root that is already inflated. bind
 * resolves each field by id in a fixed order and either returns a full binding or throws on the
 * first absent view. The instance keeps no state beyond these final references.
 */
package com.calletor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import com.calletor.R;

public final class FragmentPanDetailsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnContinue;

  @NonNull
  public final TextView tvVerifyAadhar;

  @NonNull
  public final TextView txtDOB;

  @NonNull
  public final TextView txtGender;

  @NonNull
  public final TextView txtName;

  /**
   * Four parameters are TextViews, so the order of arguments in bind is what matches each view to
   * its field.
   */
  private FragmentPanDetailsBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton btnContinue, @NonNull TextView tvVerifyAadhar, @NonNull TextView txtDOB, @NonNull TextView txtGender, @NonNull TextView txtName) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.tvVerifyAadhar = tvVerifyAadhar;
    this.txtDOB = txtDOB;
    this.txtGender = txtGender;
    this.txtName = txtName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPanDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: the caller decides where the root goes, for example by returning it from
    // a fragment's view creation.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPanDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returning the layout's own root depends on attachToRoot being false; with true, inflate
    // would return parent instead.
    View root = inflater.inflate(R.layout.fragment_pan_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPanDetailsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The lookup order decides which id is reported when several are missing; here btnContinue is
    // checked first.
    missingId: {
      id = R.id.btnContinue;
      MaterialButton btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.tvVerifyAadhar;
      TextView tvVerifyAadhar = ViewBindings.findChildViewById(rootView, id);
      if (tvVerifyAadhar == null) {
        break missingId;
      }

      id = R.id.txtDOB;
      TextView txtDOB = ViewBindings.findChildViewById(rootView, id);
      if (txtDOB == null) {
        break missingId;
      }

      id = R.id.txtGender;
      TextView txtGender = ViewBindings.findChildViewById(rootView, id);
      if (txtGender == null) {
        break missingId;
      }

      // txtName is checked last, so a layout missing only txtName fails after four successful
      // lookups.
      id = R.id.txtName;
      TextView txtName = ViewBindings.findChildViewById(rootView, id);
      if (txtName == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a layout whose top element is another type throws
      // ClassCastException here.
      return new FragmentPanDetailsBinding((ConstraintLayout) rootView, btnContinue, tvVerifyAadhar, txtDOB, txtGender, txtName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
