/*
 * Base class for view bindings: it keeps the root that ViewBinding returns and a dirty bitfield
 * changed under this object's monitor. mapBindings walks the view tree depth-first from a root and
 * fills an array whose slots are looked up by view id.
 */
package com.alvatia.public_classes;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Base of the app's data bindings: holds the root view and the dirty flags, and maps a layout's
 * views into a binding's slots by id.
 */
public abstract class SnackbarHost implements ViewBinding {
  @NonNull
  public final View rootView;
  public long dirtyFlags;

  protected SnackbarHost(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /** The layouts have no binding expressions, so a rebind only clears the dirty flags. */
  public void requestRebind() {
    synchronized (this) {
      dirtyFlags = 0L;
    }
  }

  /**
   * Puts each view whose id viewsWithIds names into that slot of bindings (the first view found
   * wins); the root goes into slot 0.
   */
  public static void mapBindings(View view, Object[] bindings, SparseIntArray viewsWithIds, boolean isRoot) {
    if (isRoot) {
      // The root takes slot 0 every time, even if that slot already holds a view.
      bindings[0] = view;
    } else {
      // -1 is the default for ids that have no slot, so views without a mapped id are skipped.
      int index = viewsWithIds.get(view.getId(), -1);
      if (index >= 0 && bindings[index] == null) {
        bindings[index] = view;
      }
    }
    // Descends into every ViewGroup, so nested views are found at any depth; bindings must be long
    // enough for every slot index in viewsWithIds, or the write throws.
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        mapBindings(group.getChildAt(i), bindings, viewsWithIds, false);
      }
    }
  }
}
