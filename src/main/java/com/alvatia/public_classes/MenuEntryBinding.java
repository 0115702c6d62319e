/*
 * A ViewBinding holding only its root card: the constructor stores the MaterialCardView it is
 * given and getRoot returns that same instance on every call.
 */
package com.alvatia.public_classes;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.card.MaterialCardView;

/** Binding of a profile menu card (communication preferences, grievance policy). */
public final class MenuEntryBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  public MenuEntryBinding(@NonNull MaterialCardView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }
}
