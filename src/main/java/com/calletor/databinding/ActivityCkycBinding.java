/*
 * Holds typed, non-null references to the views of the activity_ckyc layout: two MaterialButtons,
 * a CheckBox, an EditText, two LinearLayouts and three TextViews under a ConstraintLayout root.
 * inflate creates the tree and passes its root to bind. bind fetches the nine children by id in
 * declaration order and either builds an instance or throws for the first one absent. getRoot
 * returns the root for the activity to set as its content.
 */
package com.calletor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import com.calletor.R;

public final class ActivityCkycBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnGetCode;

  @NonNull
  public final MaterialButton btnVerify;

  @NonNull
  public final CheckBox checkboxConfirm;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final EditText etOtp;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final TextView tvResend;

  @NonNull
  public final TextView tvTimer;

  @NonNull
  public final TextView txtConsent;

  /**
   * Private, so instances come only from bind, after every view has been found.
   */
  private ActivityCkycBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton btnGetCode, @NonNull MaterialButton btnVerify, @NonNull CheckBox checkboxConfirm, @NonNull LinearLayout contentLayout, @NonNull EditText etOtp, @NonNull LinearLayout headerLayout, @NonNull TextView tvResend, @NonNull TextView tvTimer, @NonNull TextView txtConsent) {
    this.rootView = rootView;
    this.btnGetCode = btnGetCode;
    this.btnVerify = btnVerify;
    this.checkboxConfirm = checkboxConfirm;
    this.contentLayout = contentLayout;
    this.etOtp = etOtp;
    this.headerLayout = headerLayout;
    this.tvResend = tvResend;
    this.tvTimer = tvTimer;
    this.txtConsent = txtConsent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCkycBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes have no container to produce layout params
    // from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCkycBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater uses parent only for the root's layout
    // params. Attaching is done separately below, and attachToParent true with a null parent
    // throws at addView.
    View root = inflater.inflate(R.layout.activity_ckyc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCkycBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the missing view's
    // id, so one throw site below serves all nine checks.
    missingId: {
      id = R.id.btnGetCode;
      // findChildViewById returns its result as the declared type, so a view with this id but of
      // another class fails with ClassCastException here rather than at use.
      MaterialButton btnGetCode = ViewBindings.findChildViewById(rootView, id);
      if (btnGetCode == null) {
        break missingId;
      }

      id = R.id.btnVerify;
      MaterialButton btnVerify = ViewBindings.findChildViewById(rootView, id);
      if (btnVerify == null) {
        break missingId;
      }

      id = R.id.checkboxConfirm;
      CheckBox checkboxConfirm = ViewBindings.findChildViewById(rootView, id);
      if (checkboxConfirm == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.etOtp;
      EditText etOtp = ViewBindings.findChildViewById(rootView, id);
      if (etOtp == null) {
        break missingId;
      }

      id = R.id.headerLayout;
      LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.tvResend;
      TextView tvResend = ViewBindings.findChildViewById(rootView, id);
      if (tvResend == null) {
        break missingId;
      }

      id = R.id.tvTimer;
      TextView tvTimer = ViewBindings.findChildViewById(rootView, id);
      if (tvTimer == null) {
        break missingId;
      }

      id = R.id.txtConsent;
      TextView txtConsent = ViewBindings.findChildViewById(rootView, id);
      if (txtConsent == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeed; the cast of rootView fails with
      // ClassCastException if the layout's root is not a ConstraintLayout.
      return new ActivityCkycBinding((ConstraintLayout) rootView, btnGetCode, btnVerify, checkboxConfirm, contentLayout, etOtp, headerLayout, tvResend, tvTimer, txtConsent);
    }
    // getResourceName gives the full package:type/entry name, so a missing tvTimer, for example,
    // is reported with the id entry tvTimer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
