/*
 * Binds the bottom_sheet_download_doc layout to typed fields for its title text and its view
 * button. Both inflate overloads end in bind, which finds tvTitle and then btnView under the root
 * and builds the instance. If either is absent, bind throws an exception naming the first missing
 * id.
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

public final class BottomSheetDownloadDocBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final MaterialButton btnView;

  private BottomSheetDownloadDocBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvTitle, @NonNull MaterialButton btnView) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.btnView = btnView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetDownloadDocBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetDownloadDocBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Even when attachToParent is true, the layout is inflated unattached so that inflate returns
    // the new root itself; parent still supplies its layout parameters.
    View root = inflater.inflate(R.layout.bottom_sheet_download_doc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetDownloadDocBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // Lookups run in field order, so when both views are absent the message names tvTitle,
      // because the first break skips the rest.
      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.btnView;
      MaterialButton btnView = ViewBindings.findChildViewById(rootView, id);
      if (btnView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a ConstraintLayout, even when both
      // children were found.
      return new BottomSheetDownloadDocBinding((ConstraintLayout) rootView, tvTitle, btnView);
    }
    // Reached only by a break, with id naming the absent view; the error is a
    // NullPointerException, not a returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
