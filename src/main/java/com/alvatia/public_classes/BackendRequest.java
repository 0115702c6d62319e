/*
 * Holds splash-screen views that are inflated elsewhere and passed in; this class looks no view up
 * itself. getRoot returns the ConstraintLayout. The NonNull annotations require every view to be
 * supplied.
 */
package com.alvatia.public_classes;

import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.airbnb.lottie.LottieAnimationView;

/** Binding of activity_splash: its root, bottom bar, Lottie animation and NBFC name. */
public final class BackendRequest implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final LottieAnimationView lottieView;

  @NonNull
  public final TextView tvNbfcName;

  public BackendRequest(@NonNull ConstraintLayout rootView, @NonNull LinearLayout bottomLayout, @NonNull LottieAnimationView lottieView, @NonNull TextView tvNbfcName) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.lottieView = lottieView;
    this.tvNbfcName = tvNbfcName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
