/*
 * A plain ViewBinding holder built from layouts found elsewhere. getRoot returns rootView,
 * innerLayout and main are exposed as fields, and kind is kept as given at construction.
 */
package com.alvatia.public_classes;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/** Binding of activity_reject. */
public final class FragmentReasonSheetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout innerLayout;

  @NonNull
  public final ConstraintLayout main;

  public final int kind;

  public FragmentReasonSheetBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout innerLayout, @NonNull ConstraintLayout main, int kind) {
    this.rootView = rootView;
    this.innerLayout = innerLayout;
    this.main = main;
    this.kind = kind;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
