/*
 * Holds typed references to the views of the activity_welcome layout, so callers need no further
 * lookups by id. An instance comes from either inflate overload, which inflates the layout and
 * passes the new root to bind, or from bind on a root that is already inflated. bind finds each
 * required child under the root. It throws a NullPointerException naming the first id it cannot
 * find, and otherwise hands every view to the private constructor. All fields are final, so an
 * instance stays tied to the one view tree it was bound to.
 */
package com.calletor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import com.calletor.R;

public final class ActivityWelcomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton applyButton;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final ImageView ivProfile;

  /**
   * Same object as rootView: bind casts the root a second time and passes it here, so main and
   * getRoot() return one instance.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final TextView nbfcWelcome;

  private ActivityWelcomeBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton applyButton, @NonNull LinearLayout bottomLayout, @NonNull ImageView ivProfile, @NonNull ConstraintLayout main, @NonNull TextView nbfcWelcome) {
    this.rootView = rootView;
    this.applyButton = applyButton;
    this.bottomLayout = bottomLayout;
    this.ivProfile = ivProfile;
    this.main = main;
    this.nbfcWelcome = nbfcWelcome;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no layout parameters from a parent and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false here, so inflate returns the layout's own root rather than parent;
    // parent only supplies layout parameters. When attachToParent is true, parent must be non-null
    // because addView is called on it directly.
    View root = inflater.inflate(R.layout.activity_welcome, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWelcomeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is set before each lookup, so on a break it still holds the id of the view that was not
    // found.
    missingId: {
      id = R.id.applyButton;
      MaterialButton applyButton = ViewBindings.findChildViewById(rootView, id);
      if (applyButton == null) {
        break missingId;
      }

      id = R.id.bottomLayout;
      LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.ivProfile;
      ImageView ivProfile = ViewBindings.findChildViewById(rootView, id);
      if (ivProfile == null) {
        break missingId;
      }

      id = R.id.nbfcWelcome;
      TextView nbfcWelcome = ViewBindings.findChildViewById(rootView, id);
      if (nbfcWelcome == null) {
        break missingId;
      }

      ConstraintLayout main = (ConstraintLayout) rootView;

      return new ActivityWelcomeBinding((ConstraintLayout) rootView, applyButton, bottomLayout, ivProfile, main, nbfcWelcome);
    }
    // getResourceName turns the numeric id into its full resource name, so a missing applyButton
    // gives a message ending in id/applyButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
