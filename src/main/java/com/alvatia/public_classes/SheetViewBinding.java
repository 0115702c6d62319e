/*
 * Groups the views of a sheet layout (a confirm button, a container, a title and a subtitle) in
 * final fields so callers can reach each one directly instead of looking it up. Every view is
 * marked non-null and is set once in the constructor.
 */
package com.alvatia.public_classes;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;

public final class SheetViewBinding {
  @NonNull
  public final MaterialButton confirmButton;
  @NonNull
  public final ConstraintLayout container;
  @NonNull
  public final TextView subtitleText;
  @NonNull
  public final TextView titleText;

  public SheetViewBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton confirmButton,
      @NonNull ConstraintLayout container, @NonNull TextView titleText,
      @NonNull TextView subtitleText) {
    this.confirmButton = confirmButton;
    this.container = container;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }
}
