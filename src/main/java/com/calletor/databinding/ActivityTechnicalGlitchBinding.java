/*
 * Binds the activity_technical_glitch layout: inflate builds the view tree, and bind looks up the
 * try-again MaterialButton and then the container LinearLayout under the ConstraintLayout root.
 * When both exist, bind returns an instance holding them and the root. Otherwise it throws
 * NullPointerException naming the first absent id.
 */
package com.calletor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import com.calletor.R;

public final class ActivityTechnicalGlitchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnTryAgain;

  @NonNull
  public final LinearLayout container;

  /**
   * Private; instances come only from bind, so both fields are non-null.
   */
  private ActivityTechnicalGlitchBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton btnTryAgain, @NonNull LinearLayout container) {
    this.rootView = rootView;
    this.btnTryAgain = btnTryAgain;
    this.container = container;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTechnicalGlitchBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_ attributes produce no layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTechnicalGlitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false; attaching happens in the addView below, and only when
    // attachToParent is true with a non-null parent.
    View root = inflater.inflate(R.layout.activity_technical_glitch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTechnicalGlitchBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // If btnTryAgain is missing, the lookup stops there and container is never searched.
    missingId: {
      id = R.id.btnTryAgain;
      MaterialButton btnTryAgain = ViewBindings.findChildViewById(rootView, id);
      if (btnTryAgain == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // Fails with ClassCastException if the root is not a ConstraintLayout.
      return new ActivityTechnicalGlitchBinding((ConstraintLayout) rootView, btnTryAgain, container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
