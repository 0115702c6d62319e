/*
 * Exposes an already-inflated card both as a public field and through getRoot, which return the
 * same instance. Nothing is looked up or inflated.
 */
package com.alvatia.public_classes;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.card.MaterialCardView;

/** Binding of the help screen's FAQ card. */
public final class FaqCardHolder implements ViewBinding {
  @NonNull
  public final MaterialCardView card;

  public FaqCardHolder(@NonNull MaterialCardView card) {
    this.card = card;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return card;
  }
}
