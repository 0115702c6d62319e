/*
 * Holds the views of the payment-failure screen so callers reach them without lookups. The
 * constructor takes the root and its three children already inflated, and getRoot hands back the
 * root to set as the screen's content. Every field is fixed at construction and is declared
 * non-null.
 */
package com.alvatia.public_classes;

import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.button.MaterialButton;

/** Binding of activity_payment_failure. */
public final class PaymentFailureBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton tryAgainButton;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView subtitleText;

  public PaymentFailureBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton tryAgainButton, @NonNull ConstraintLayout container, @NonNull TextView subtitleText) {
    this.rootView = rootView;
    this.tryAgainButton = tryAgainButton;
    this.container = container;
    this.subtitleText = subtitleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
