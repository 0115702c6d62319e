/*
 * Holds the views of the activity_verify_income layout: a bottom LinearLayout, a continue
 * MaterialButton, a CheckBox named primaryField and a title TextView, under a ConstraintLayout
 * root. inflate creates the tree and hands its root to bind, which finds the four children by id
 * in that order. If all four are present, bind returns a new instance; the first one absent ends
 * in a NullPointerException naming its id.
 */
package com.calletor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import com.calletor.R;

public final class ActivityVerifyIncomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final MaterialButton btnContinueToVerify;

  @NonNull
  public final CheckBox primaryField;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private: only bind constructs an instance, after checking every view.
   */
  private ActivityVerifyIncomeBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout bottomLayout, @NonNull MaterialButton btnContinueToVerify, @NonNull CheckBox primaryField, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.btnContinueToVerify = btnContinueToVerify;
    this.primaryField = primaryField;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVerifyIncomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVerifyIncomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false stops the inflater from attaching; parent only supplies layout params, and addView
    // attaches when requested.
    View root = inflater.inflate(R.layout.activity_verify_income, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVerifyIncomeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Breaks from this block carry the failing id to the throw below.
    missingId: {
      id = R.id.bottomLayout;
      LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.btnContinueToVerify;
      MaterialButton btnContinueToVerify = ViewBindings.findChildViewById(rootView, id);
      if (btnContinueToVerify == null) {
        break missingId;
      }

      id = R.id.primaryField;
      // primaryField must be a CheckBox in the layout; a view of another class fails with
      // ClassCastException here.
      CheckBox primaryField = ViewBindings.findChildViewById(rootView, id);
      if (primaryField == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // All four views were found; the root cast assumes a ConstraintLayout.
      return new ActivityVerifyIncomeBinding((ConstraintLayout) rootView, bottomLayout, btnContinueToVerify, primaryField, tvTitle);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
