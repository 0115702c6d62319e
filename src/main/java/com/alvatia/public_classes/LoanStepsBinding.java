/*
 * Holds the loan steps screen's views, each assigned once in the constructor. getRoot returns the
 * private root through ViewBinding. The four progressStep fields and the four tvProgress fields
 * form numbered pairs. The class does no lookups, so the caller decides which views it holds.
 */
package com.alvatia.public_classes;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

/** Binding of activity_loan_steps. */
public final class LoanStepsBinding implements ViewBinding {
  /**
   * Private, unlike the other fields, so the root is reachable only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  @NonNull
  public final ImageView ivBack;

  /**
   * A second ConstraintLayout kept apart from rootView; getRoot returns rootView, not this one.
   */
  @NonNull
  public final ConstraintLayout main;

  /**
   * progressStep1 to progressStep4 are separate bars, so each step's progress is set on its own.
   */
  @NonNull
  public final ProgressBar progressStep1;

  @NonNull
  public final ProgressBar progressStep2;

  @NonNull
  public final ProgressBar progressStep3;

  @NonNull
  public final ProgressBar progressStep4;

  @NonNull
  public final LinearLayout topBar;

  /**
   * tvProgress1 to tvProgress4 share their numbers with the progress bars above.
   */
  @NonNull
  public final TextView tvProgress1;

  @NonNull
  public final TextView tvProgress2;

  @NonNull
  public final TextView tvProgress3;

  @NonNull
  public final TextView tvProgress4;

  @NonNull
  public final TextView tvTitle;

  public LoanStepsBinding(@NonNull ConstraintLayout rootView, @NonNull FragmentContainerView fragmentContainer, @NonNull ImageView ivBack, @NonNull ConstraintLayout main, @NonNull ProgressBar progressStep1, @NonNull ProgressBar progressStep2, @NonNull ProgressBar progressStep3, @NonNull ProgressBar progressStep4, @NonNull LinearLayout topBar, @NonNull TextView tvProgress1, @NonNull TextView tvProgress2, @NonNull TextView tvProgress3, @NonNull TextView tvProgress4, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.ivBack = ivBack;
    this.main = main;
    this.progressStep1 = progressStep1;
    this.progressStep2 = progressStep2;
    this.progressStep3 = progressStep3;
    this.progressStep4 = progressStep4;
    this.topBar = topBar;
    this.tvProgress1 = tvProgress1;
    this.tvProgress2 = tvProgress2;
    this.tvProgress3 = tvProgress3;
    this.tvProgress4 = tvProgress4;
    this.tvTitle = tvTitle;
  }

  /**
   * Narrows ViewBinding's getRoot to ConstraintLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
