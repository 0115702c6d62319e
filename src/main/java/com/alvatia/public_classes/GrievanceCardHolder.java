/*
 * Wraps an already-inflated card as a ViewBinding. The constructor only stores it, and getRoot
 * returns that same instance; no child views are looked up.
 */
package com.alvatia.public_classes;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.card.MaterialCardView;

/** Binding of the legal screen's grievance redressal policy card. */
public final class GrievanceCardHolder implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  public GrievanceCardHolder(@NonNull MaterialCardView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }
}
