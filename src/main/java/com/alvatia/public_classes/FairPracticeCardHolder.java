/*
 * Wraps an already-inflated card as a ViewBinding. The constructor only stores the card, and
 * getRoot returns that same instance; no child views are looked up and nothing is inflated.
 */
package com.alvatia.public_classes;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.card.MaterialCardView;

/** Binding of the legal screen's fair practice code card. */
public final class FairPracticeCardHolder implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  public FairPracticeCardHolder(@NonNull MaterialCardView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }
}
