/*
 * Takes one of four constructor shapes: a bare kind, two views, the permissions screen, or the
 * loan-details screen. Each shape fills only its own fields and leaves the rest null.
 */
package com.alvatia.public_classes;

import android.view.View;
import android.widget.TextView;

/**
 * The bindings of several screens merged into one holder: {@code kind} tells them apart and each
 * screen reads its own views back (and casts them to their types).
 */
public final class ActivityBinding {
  public final int kind;
  /**
   * Every field except kind is mutable, so a caller of the bare-kind constructor can fill views in
   * afterwards.
   */
  public View root;
  public View leadingView;
  public View actionButton;
  public View primaryView;
  public View secondaryView;
  public View first;
  public View second;
  public View rootLayout;
  public View btnAllowAccess;
  public View btnBack;
  public View checkboxConfirm;
  public View tvApprovedLimitLabel;
  public View layout;
  public TextView accountNumber;

  /** An empty binding whose views the screen assigns one by one. */
  public ActivityBinding(int kind) {
    this.kind = kind;
  }

  /** A binding of two views (digilocker status: the root and the try-again button). */
  public ActivityBinding(int kind, View first, View second) {
    this.kind = kind;
    this.first = first;
    this.second = second;
  }

  /** The binding of activity_permissions. */
  public ActivityBinding(View root, View btnAllowAccess, View btnBack, View checkboxConfirm, View rootLayout) {
    // The permissions constructor takes no kind and always sets kind to 0.
    this.kind = 0;
    this.root = root;
    this.btnAllowAccess = btnAllowAccess;
    this.btnBack = btnBack;
    this.checkboxConfirm = checkboxConfirm;
    this.rootLayout = rootLayout;
  }

  /** The binding of activity_loan_details: the root, the approved-limit label and the loan id. */
  public ActivityBinding(View root, View tvApprovedLimitLabel, TextView accountNumber, int kind) {
    this.kind = kind;
    this.root = root;
    // layout is set to the same view as root, so either name reaches the loan-details root.
    this.layout = root;
    this.tvApprovedLimitLabel = tvApprovedLimitLabel;
    this.accountNumber = accountNumber;
  }
}
