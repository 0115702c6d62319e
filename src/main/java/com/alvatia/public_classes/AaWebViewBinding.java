/*
 * Keeps a root view with two of its children and a kind number. All four fields are final and set
 * once in the constructor, with no null checks.
 */
package com.alvatia.public_classes;

import android.view.View;

/** Binding of activity_aa_webview: primary is its progress bar, secondary its web view. */
public final class AaWebViewBinding {
  public final int kind;
  public final View root;
  public final View primary;
  public final View secondary;

  public AaWebViewBinding(View root, View primary, View secondary, int kind) {
    this.kind = kind;
    this.root = root;
    this.primary = primary;
    this.secondary = secondary;
  }
}
