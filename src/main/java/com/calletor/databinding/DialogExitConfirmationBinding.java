/*
 * Wraps the dialog_exit_confirmation layout, exposing its title text and its exit and cancel
 * buttons as final typed fields. The inflate overloads create the view tree and pass its root to
 * bind. bind looks up the three children in a fixed order and either returns a complete binding or
 * throws, so no field is ever null.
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

public final class DialogExitConfirmationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final MaterialButton btnExit;

  @NonNull
  public final MaterialButton btnCancel;

  /**
   * Only bind calls this constructor, after confirming that each argument was found.
   */
  private DialogExitConfirmationBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvTitle, @NonNull MaterialButton btnExit, @NonNull MaterialButton btnCancel) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.btnExit = btnExit;
    this.btnCancel = btnCancel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Declared to return ConstraintLayout rather than View, so callers can use the root's layout
    // type without a cast.
    return rootView;
  }

  @NonNull
  public static DialogExitConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogExitConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached and then calling addView lets parent supply layout parameters, while
    // the method still returns a binding for the inflated root, not for parent.
    View root = inflater.inflate(R.layout.dialog_exit_confirmation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogExitConfirmationBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each id assignment comes before its lookup so that the error path below can report which
    // view was missing.
    missingId: {
      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.btnExit;
      MaterialButton btnExit = ViewBindings.findChildViewById(rootView, id);
      if (btnExit == null) {
        break missingId;
      }

      id = R.id.btnCancel;
      MaterialButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      // rootView must itself be a ConstraintLayout; a root of another type fails this cast after
      // all three lookups have succeeded.
      return new DialogExitConfirmationBinding((ConstraintLayout) rootView, tvTitle, btnExit, btnCancel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
