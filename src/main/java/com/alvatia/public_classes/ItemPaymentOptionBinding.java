/*
 * Binds the item_payment_option layout's views to typed fields. inflate creates the view tree and
 * hands it to bind, which looks up each required child by id and fails with the resource name of
 * any missing one. The root is a ConstraintLayout, held both as the private root and as
 * rootLayout.
 */
package com.alvatia.public_classes;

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

import com.calletor.R;

public final class ItemPaymentOptionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView amountView;

  @NonNull
  public final LinearLayout cardLayout;

  @NonNull
  public final TextView descriptionView;

  @NonNull
  public final TextView frequencyView;

  @NonNull
  public final ImageView radioIcon;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView titleView;

  private ItemPaymentOptionBinding(@NonNull ConstraintLayout rootView, @NonNull TextView amountView, @NonNull LinearLayout cardLayout, @NonNull TextView descriptionView, @NonNull TextView frequencyView, @NonNull ImageView radioIcon, @NonNull ConstraintLayout rootLayout, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.amountView = amountView;
    this.cardLayout = cardLayout;
    this.descriptionView = descriptionView;
    this.frequencyView = frequencyView;
    this.radioIcon = radioIcon;
    this.rootLayout = rootLayout;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The one-argument form inflates without a parent, so the root element's layout params are not
   * applied to any container.
   */
  @NonNull
  public static ItemPaymentOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPaymentOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is always inflated unattached and is added afterwards only when attachToParent is
    // true. A null parent with attachToParent false just gives a detached root.
    View root = inflater.inflate(R.layout.item_payment_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPaymentOptionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup stores its id before searching. When a break leaves the block, id still names
    // the first view not found, and the message reports that one.
    missingId: {
      id = R.id.amountView;
      TextView amountView = ViewBindings.findChildViewById(rootView, id);
      if (amountView == null) {
        break missingId;
      }

      id = R.id.cardLayout;
      LinearLayout cardLayout = ViewBindings.findChildViewById(rootView, id);
      if (cardLayout == null) {
        break missingId;
      }

      id = R.id.descriptionView;
      TextView descriptionView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionView == null) {
        break missingId;
      }

      id = R.id.frequencyView;
      TextView frequencyView = ViewBindings.findChildViewById(rootView, id);
      if (frequencyView == null) {
        break missingId;
      }

      id = R.id.radioIcon;
      ImageView radioIcon = ViewBindings.findChildViewById(rootView, id);
      if (radioIcon == null) {
        break missingId;
      }

      id = R.id.titleView;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // rootLayout needs no lookup because it is rootView itself, cast; a root that is not a
      // ConstraintLayout throws ClassCastException here.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      return new ItemPaymentOptionBinding((ConstraintLayout) rootView, amountView, cardLayout, descriptionView, frequencyView, radioIcon, rootLayout, titleView);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message, for
    // example one ending in id/titleView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
