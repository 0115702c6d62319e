/*
 * The binding holds only the card itself: getRoot returns it, and no child views are bound, so
 * callers find any inner view through the card.
 */
package com.alvatia.public_classes;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.card.MaterialCardView;

/** Binding of the legal screen's privacy policy card. */
public final class PrivacyCardHolder implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  public PrivacyCardHolder(@NonNull MaterialCardView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }
}
