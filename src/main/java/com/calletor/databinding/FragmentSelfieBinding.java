/*
 * Gives typed access to the three views of the fragment_selfie layout: a continue button, a
 * consent checkbox and an instruction text. inflate builds the tree and passes its root to bind,
 * which looks each view up by id in turn. bind returns a binding only when all three are found;
 * otherwise it throws a NullPointerException naming the first missing id. The layout's root must
 * be a ConstraintLayout for the cast in bind to succeed.
 */
package com.calletor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import com.calletor.R;

public final class FragmentSelfieBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnContinue;

  @NonNull
  public final CheckBox cbConsent;

  @NonNull
  public final TextView tvInstruction;

  private FragmentSelfieBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton btnContinue, @NonNull CheckBox cbConsent, @NonNull TextView tvInstruction) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.cbConsent = cbConsent;
    this.tvInstruction = tvInstruction;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSelfieBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSelfieBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so the inflated root, not the parent, reaches
    // bind; a true attachToParent needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.fragment_selfie, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSelfieBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // Lookups run btnContinue, cbConsent, tvInstruction, and id keeps the one being tried. If
      // cbConsent and tvInstruction are both absent, the error names cbConsent.
      id = R.id.btnContinue;
      MaterialButton btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.cbConsent;
      CheckBox cbConsent = ViewBindings.findChildViewById(rootView, id);
      if (cbConsent == null) {
        break missingId;
      }

      id = R.id.tvInstruction;
      TextView tvInstruction = ViewBindings.findChildViewById(rootView, id);
      if (tvInstruction == null) {
        break missingId;
      }

      return new FragmentSelfieBinding((ConstraintLayout) rootView, btnContinue, cbConsent, tvInstruction);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
