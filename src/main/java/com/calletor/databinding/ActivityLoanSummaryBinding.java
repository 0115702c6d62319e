/*
 * Binds the activity_loan_summary layout to typed fields: a header MaterialButton, a title
 * TextView and two further MaterialButtons, btnKfa and btnSanctionLetter, under a ConstraintLayout
 * root. inflate builds the tree and calls bind. bind resolves the four ids in that order and
 * constructs an instance only when all exist; otherwise it throws for the first missing one.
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

public final class ActivityLoanSummaryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton header;

  @NonNull
  public final TextView title;

  @NonNull
  public final MaterialButton btnKfa;

  @NonNull
  public final MaterialButton btnSanctionLetter;

  /**
   * Private; bind passes in only views it has found.
   */
  private ActivityLoanSummaryBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton header, @NonNull TextView title, @NonNull MaterialButton btnKfa, @NonNull MaterialButton btnSanctionLetter) {
    this.rootView = rootView;
    this.header = header;
    this.title = title;
    this.btnKfa = btnKfa;
    this.btnSanctionLetter = btnSanctionLetter;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoanSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoanSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument stays false, so the inflater never attaches. When attachToParent is true,
    // addView attaches instead, which requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_loan_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoanSummaryBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // A break jumps past the return to the throw, carrying the id of the view that was not found.
    missingId: {
      id = R.id.header;
      // The header id must belong to a MaterialButton; a view of another class there fails with
      // ClassCastException on assignment.
      MaterialButton header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.btnKfa;
      MaterialButton btnKfa = ViewBindings.findChildViewById(rootView, id);
      if (btnKfa == null) {
        break missingId;
      }

      id = R.id.btnSanctionLetter;
      MaterialButton btnSanctionLetter = ViewBindings.findChildViewById(rootView, id);
      if (btnSanctionLetter == null) {
        break missingId;
      }

      return new ActivityLoanSummaryBinding((ConstraintLayout) rootView, header, title, btnKfa, btnSanctionLetter);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Missing views are reported as NullPointerException, with the full resource name appended to
    // the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
