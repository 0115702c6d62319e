/*
 * Holds the views of a result screen so the activity can reach them by field. Each of the four
 * views has two field names, one per layout id that the screen uses.
 */
package com.alvatia.public_classes;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/** Binding of a result screen (activity_aa_result, activity_vkyc_response_status): action button, status icon and two texts. */
public final class AaResultBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnPrimaryAction;

  @NonNull
  public final Button btnTryAgain;

  @NonNull
  public final ImageView ivStatusIcon;

  @NonNull
  public final ImageView imageVkyc;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView txtStatus;

  public AaResultBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnPrimaryAction, @NonNull ImageView ivStatusIcon, @NonNull TextView tvSubtitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnPrimaryAction = btnPrimaryAction;
    // btnTryAgain is the same Button as btnPrimaryAction. The same holds for imageVkyc and
    // ivStatusIcon, textTitle and tvSubtitle, and txtStatus and tvTitle below, so a listener or
    // text set through either name changes the one view.
    this.btnTryAgain = btnPrimaryAction;
    this.ivStatusIcon = ivStatusIcon;
    this.imageVkyc = ivStatusIcon;
    this.tvSubtitle = tvSubtitle;
    this.textTitle = tvSubtitle;
    this.tvTitle = tvTitle;
    this.txtStatus = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
