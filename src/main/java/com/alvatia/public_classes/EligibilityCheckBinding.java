/*
 * A view-binding class that only holds views the caller has already found: the root layout, the
 * access button, the main layout and the title. It does no inflating or lookups itself. getRoot
 * returns the outer layout, which ViewBinding users set as the content view.
 */
package com.alvatia.public_classes;

import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.button.MaterialButton;

/** Binding of activity_eligibility_check. */
public final class EligibilityCheckBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnAllowAccess;

  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final TextView tvTitle;

  public EligibilityCheckBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton btnAllowAccess, @NonNull ConstraintLayout main, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnAllowAccess = btnAllowAccess;
    this.main = main;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
